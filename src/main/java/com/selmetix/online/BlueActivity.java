/*
 * Plays a list of songs passed in the intent's "songsData" extra on a MediaPlayer obtained from
 * MediaPlayUtil, and shows the current title and singer over a blurred cover. Each song plays from
 * downloadDir + song name + ".mp3" when that file exists, and from the song's download URL
 * otherwise. Without wifi, a song with no local copy asks for confirmation first unless
 * mobilePlayAllowed is set. The chosen index, position and duration are kept in default
 * SharedPreferences, which onCreate and BlueAdapter read back. Player callbacks, progress updates
 * and connectivity broadcasts go to separate listener classes built with this activity, which use
 * its package-visible fields.
 */
package com.selmetix.online;

import com.selmetix.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetix.IMusicService;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.service.ServiceToken;
import com.selmetix.util.FastBlur;
import me.drakeet.materialdialog.MaterialDialog;
import com.selmetix.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BlueActivity extends Activity implements
		 ServiceConnection ,View.OnClickListener{
	
	private LinearLayout rootLayout ;
	private ImageView backgroundImage ;
	private ListView songList ;
	/**
	 * Created in onResume only when songs is non-empty, so it stays null for an empty or missing
	 * list.
	 */
	BlueAdapter adapter ;
	
	TextView songNameText,singerText ;
	private TextView songCountText ;
	ImageButton playButton ;
	private ImageButton nextButton ;

	private ImageView coverImage ;
	private TextView hintText;
	/**
	 * Replaced in loadSongUrls by the intent extra, so it can become null; later code checks for
	 * null before indexing.
	 */
	ArrayList<BlueBean> songs = new ArrayList<BlueBean>();
	/**
	 * Holds the download URLs in the same order as songs, so one index addresses both; the next
	 * button wraps using its size.
	 */
	ArrayList<String> songUrls = new ArrayList<String>();
	SeekBar seekBar;
	/**
	 * Index of the song shown and last started; the next button moves on from it and wraps to 0
	 * after the last song.
	 */
	int currentIndex =0;
	MediaPlayer mediaPlayer ;
	ProgressBar loadingBar ;
	
	private ServiceToken serviceToken;
	/**
	 * Local copies are looked up as this directory + song name + ".mp3", and such a file is
	 * preferred over the URL.
	 */
	String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/KKMusic/Download/";// 下载位置
	/**
	 * Read once in onCreate to choose between the two layouts.
	 */
	private int screenDensity ;
	/**
	 * Last position and duration captured when leaving the screen; they are also written to
	 * preferences so onCreate can restore the seek bar.
	 */
	private int savedProgress = 0 ;
	private int savedMaxProgress = 0;
	/**
	 * Set in onResume and cleared just before finish().
	 */
	boolean isResumed = false ;
	/**
	 * While true, playing or skipping without wifi starts at once and skips the confirmation
	 * dialog.
	 */
	boolean mobilePlayAllowed = false ;
	boolean pausedByNetwork = false ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
		screenDensity = displayMetrics.densityDpi;
		// A density of 240 dpi or less uses the compact layout; for example 240 picks
		// activity_blue_minidpi and 320 picks activity_blue.
		if(screenDensity <= 240){
			setContentView(R.layout.activity_blue_minidpi);
		}else{
			setContentView(R.layout.activity_blue);
		}
		
		// Runs before the views are filled because it replaces the songs list that the saved index
		// and texts are checked against.
		loadSongUrls();

		rootLayout = (LinearLayout)findViewById(R.id.blue_root_layout);
		backgroundImage = (ImageView)findViewById(R.id.blue_bg);
		songList = (ListView)findViewById(R.id.lv_blue_song_list);
		songNameText = (TextView)findViewById(R.id.name_item);
		singerText = (TextView)findViewById(R.id.singer_item);
		// The saved "BlueSongItem" index picks the shown song, which next goes on from, while it
		// lies inside the song list; otherwise currentIndex stays 0.
		int savedIndex = PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).getInt("BlueSongItem",currentIndex);
		if(songs!= null && savedIndex < songs.size()){
			currentIndex = savedIndex;
		}
		// These checks let an empty or missing list leave the layout's default text instead of
		// throwing.
		if(songNameText != null && songs!= null && songs.size() > 0){
			songNameText.setText(songs.get(currentIndex).getSongName().toString());
		}
		if(singerText != null && songs!= null && songs.size() > 0){
			singerText.setText(songs.get(currentIndex).getSingerName().toString());
		}
		
		songCountText = (TextView)findViewById(R.id.tv_blue_song_count);
		if(songCountText != null && songs!= null){
			songCountText.setText(songs.size()+" songs");
		}
		
		playButton = (ImageButton)findViewById(R.id.bt_play);
		nextButton = (ImageButton)findViewById(R.id.bt_next);
		
		hintText = (TextView)findViewById(R.id.tv_hint);
		if(hintText != null){
			hintText.setText(getResources().getString(R.string.click_to_back));
		}
		coverImage = (ImageView)findViewById(R.id.blue_cover);
		if(coverImage != null){
			coverImage.setImageResource(R.drawable.blue_cover);
		}
		seekBar = (SeekBar)findViewById(android.R.id.progress);
		loadingBar = (ProgressBar)findViewById(R.id.iv_loading);
		
		// The seek bar is restored from the saved duration and position only while
		// "isBlueMusicPlay" is true; otherwise it keeps its layout values.
		if(PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).getBoolean("isBlueMusicPlay", false)){
			if(seekBar != null){
				seekBar.setMax(PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).getInt("blueMaxProgress", 0));
				seekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).getInt("blueProgress", 0));
			}
		}
		rootLayout.setOnClickListener(this);

		//UI 背景
		Bitmap bmp=BitmapFactory.decodeResource(this.getResources(), R.drawable.blue_cover);
		// Blurs the cover with radius 120 for the background; if the result is null the background
		// image is left unchanged.
		Bitmap blurBmp  = FastBlur.doBlur(bmp,120,false); 
		if(blurBmp !=  null){
			backgroundImage.setImageBitmap(blurBmp);
		}
		
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		

		// The player comes from MediaPlayUtil, not a new instance, and the listeners are attached
		// again each time a song is started.
		mediaPlayer = MediaPlayUtil.getBlueMediaPlayer();
		
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		// One receiver gets both connectivity changes and the "update_progress" action; onDestroy
		// unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("update_progress");
		registerReceiver(networkReceiver, filter);
		
	}
	
	@SuppressWarnings("unchecked")
	private void loadSongUrls() {
		
		songs = (ArrayList) getIntent().getParcelableArrayListExtra("songsData");

		if (songs != null && songs.size() > 0) {
			for (int i = 0; i < songs.size(); i++) {
				String url = songs.get(i).getSongDownloadUrl(); 
				songUrls.add(url);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Bind to Service
		serviceToken = MusicUtils.bindToService(this, this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (serviceToken != null) {
			MusicUtils.unbindFromService(serviceToken);
		}
	}
	
	
	@Override  
	protected void onResume() {  
	    super.onResume();  
		isResumed = true ;
	    MobclickAgent.onResume(BlueActivity.this);
	    MobclickAgent.onPageStart("BlueActivity" );
	    if (songs != null && songs.size() > 0) {
			adapter = new BlueAdapter(BlueActivity.this, songs);
			adapter.setListView(songList);
			songList.setAdapter(adapter);
			songList.setOnItemClickListener(new BlueItemClickListener(this));
		}
	}
	
	/**
	 * wifi提示对话框
	 */
	protected void showWarnDialog(int index) {
		File file = null;
		 file = new File(downloadDir
				+ songs.get(index).getSongName().toString() + ".mp3");
		// wifi没有打开
		if (!NetworkUtil.isWifiEnabled(BlueActivity.this)) {
			if (mobilePlayAllowed || file.exists()) {
				try {
					
					if (mediaPlayer != null) {
						// reset() returns the shared player to its idle state, which setDataSource
						// needs after a song has been loaded.
						mediaPlayer.reset();
					}
					
					if (new File(downloadDir
							+ songs.get(index).getSongName().toString()
							+ ".mp3").exists()) {
				
						mediaPlayer
						.setDataSource(downloadDir
								+ songs.get(index).getSongName().toString()
								+ ".mp3");
					} else {
						
						mediaPlayer
						.setDataSource(songs.get(index).getSongDownloadUrl().toString());
					}
					
					// prepareAsync returns before the source is ready, and readiness is reported
					// to preparedListener. The loading bar is shown meanwhile.
					mediaPlayer.prepareAsync();
					mediaPlayer.setOnPreparedListener(preparedListener);
					mediaPlayer.setOnCompletionListener(completionListener);
					mediaPlayer.setOnErrorListener(errorListener);
					mediaPlayer.setOnInfoListener(infoListener);
					loadingBar.setVisibility(View.VISIBLE);
					songNameText.setText(songs.get(index).getSongName().toString());
					singerText.setText(songs.get(index).getSingerName());
					currentIndex = index;
					// Saving the index lets the adapter highlight this row and lets onCreate
					// restore it on the next launch.
					PreferenceManager.getDefaultSharedPreferences(BlueActivity.this)
							.edit().putInt("BlueSongItem", currentIndex)
							.commit();
					// Rebuilds the rows so the highlight moves to the row saved just above.
					adapter.notifyDataSetChanged();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return;
			}
			// Shown only when wifi is off, no local copy exists and mobile playback has not been
			// allowed; outside touches do not close it.
			final MaterialDialog warnDialog = new MaterialDialog(
					BlueActivity.this);
			warnDialog.setMessage("It is not in wlan network，are you sure continue?");
			warnDialog.setCanceledOnTouchOutside(false);
			warnDialog.setPositiveButton("continue", new BlueItemPlayClickListener(BlueActivity.this,index, warnDialog));
			warnDialog.setNegativeButton("cancel",
					new BluePlayCancelListener(BlueActivity.this, warnDialog));
			warnDialog.show();
			return;
		}

			// With wifi on, the song plays from the local file or the URL without any prompt, by
			// the same steps as above.
			try {
				
				if (mediaPlayer != null) {
					mediaPlayer.reset();
				}
				
				if (new File(downloadDir
						+ songs.get(index).getSongName().toString()
						+ ".mp3").exists()) {
			
					mediaPlayer
					.setDataSource(downloadDir
							+ songs.get(index).getSongName().toString()
							+ ".mp3");
				} else {
					
					mediaPlayer
					.setDataSource(songs.get(index).getSongDownloadUrl().toString());
				}
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);
				loadingBar.setVisibility(View.VISIBLE);
				songNameText.setText(songs.get(index).getSongName().toString());
				singerText.setText(songs.get(index).getSingerName());
				currentIndex = index;
				PreferenceManager.getDefaultSharedPreferences(BlueActivity.this)
						.edit().putInt("BlueSongItem", currentIndex)
						.commit();
				adapter.notifyDataSetChanged();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	MediaPlayer.OnErrorListener errorListener = new BlueMediaErrorListener(this);
	
	private BroadcastReceiver networkReceiver = new PlaybackReceiver(this); 
	
	@Override  
	protected void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPause(BlueActivity.this);
	    MobclickAgent.onPageEnd("BlueActivity" );
	}  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(networkReceiver);
	}
	
	MediaPlayer.OnCompletionListener completionListener = new BlueMediaCompletionListener(this);
	
	MediaPlayer.OnPreparedListener preparedListener = new BlueMediaPreparedListener(this);
	
	
	MediaPlayer.OnInfoListener infoListener = new BlueMediaInfoListener(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blue_root_layout:
			if(mediaPlayer != null){
				mediaPlayer.pause();
				// getDuration and getCurrentPosition are read after pausing and stored in
				// preferences, where onCreate reads them back as the seek bar maximum and
				// progress.
				savedMaxProgress = mediaPlayer.getDuration();
				savedProgress = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).edit().putInt("blueProgress", savedProgress).commit();
				PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).edit().putInt("blueMaxProgress", savedMaxProgress).commit();
			}
			isResumed = false;
			BlueActivity.this.finish();
			break;
		case R.id.bt_play:

			if(PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).getBoolean("isBlueMusicPlay", false)){
				if(mediaPlayer != null){
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						playButton.setBackground(getResources().getDrawable(
								R.drawable.sel_btn_play));
					} else {
						mediaPlayer.start();
						playButton.setBackground(getResources().getDrawable(
								R.drawable.sel_btn_pause));
						// Posting the runnable starts the progress updates when playback resumes.
						handler.post(progressRunnable);
					}
				}
			
			}
			break;
		case R.id.bt_next:
			int nextIndex  ;
			// Wraps to the first song after the last; with 5 URLs, index 4 gives 0 and index 2
			// gives 3. currentIndex is changed here, before the wifi check, so it already points
			// at the next song while the dialog is open.
			if(currentIndex == (songUrls.size()-1)){
				nextIndex = 0 ;
				currentIndex = 0 ;
			}else{
				nextIndex = currentIndex +1 ;
				currentIndex +=  1 ;
			}
			File file = null;
			if (songs != null && songs.size() > 0) {
				file = new File(downloadDir+ songs.get(nextIndex).getSongName().toString()+ ".mp3");
			}
			// wifi没有打开
			if (!NetworkUtil.isWifiEnabled(BlueActivity.this)) {
				// A null file means the list is empty; the guarded block then plays nothing and
				// only the analytics event is sent.
				if (mobilePlayAllowed || file == null || file.exists()) {
					try {
						if (songs != null && songs.size() > 0) {
							if (mediaPlayer != null) {
								mediaPlayer.reset();
							}
							
							if (new File(downloadDir
									+ songs.get(nextIndex).getSongName().toString()
									+ ".mp3").exists()) {
						
								mediaPlayer
								.setDataSource(downloadDir
										+ songs.get(nextIndex).getSongName().toString()
										+ ".mp3");
							} else {
								
								// songUrls holds the same URLs as the songs' getSongDownloadUrl,
								// filled in the same order, so nextIndex picks the matching entry.
								mediaPlayer
								.setDataSource(songUrls.get(nextIndex));
							}
							mediaPlayer.prepareAsync();
							mediaPlayer.setOnPreparedListener(preparedListener);
							mediaPlayer.setOnCompletionListener(completionListener);
							mediaPlayer.setOnErrorListener(errorListener);
							mediaPlayer.setOnInfoListener(infoListener);
							loadingBar.setVisibility(View.VISIBLE);
							songNameText.setText(songs.get(nextIndex).getSongName().toString());
							singerText.setText(songs.get(nextIndex).getSingerName());
							// Saves nextIndex, which now equals currentIndex, so the highlight and
							// the restored song follow the skip.
							PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).edit().putInt("BlueSongItem", nextIndex).commit();
							adapter.notifyDataSetChanged();
						}
						MobclickAgent.onEvent(BlueActivity.this, "click_blue_para", "click_next");
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return;
				}
				final MaterialDialog warnDialog = new MaterialDialog(
						BlueActivity.this);
				warnDialog.setMessage("It is not in wlan network，are you sure continue?");
				warnDialog.setCanceledOnTouchOutside(false);
				// Unlike the item dialog, this listener is given no index.
				warnDialog.setPositiveButton("continue",
						new BlueNextSongClickListener(BlueActivity.this, warnDialog));
				warnDialog.setNegativeButton("cancel",
						new BlueNextCancelListener(BlueActivity.this, warnDialog));
				warnDialog.show();
				return;
			}

				// With wifi on, the next song plays from the local file or the URL at once, by the
				// same steps as above.
				try {
					if (songs != null && songs.size() > 0) {
						if (mediaPlayer != null) {
							mediaPlayer.reset();
						}
						
						if (new File(downloadDir
								+ songs.get(nextIndex).getSongName().toString()
								+ ".mp3").exists()) {
					
							mediaPlayer
							.setDataSource(downloadDir
									+ songs.get(nextIndex).getSongName().toString()
									+ ".mp3");
						} else {
							
							mediaPlayer
							.setDataSource(songUrls.get(nextIndex));
						}
						mediaPlayer.prepareAsync();
						mediaPlayer.setOnPreparedListener(preparedListener);
						mediaPlayer.setOnCompletionListener(completionListener);	
						mediaPlayer.setOnErrorListener(errorListener);	
						mediaPlayer.setOnInfoListener(infoListener);	
						loadingBar.setVisibility(View.VISIBLE);
						songNameText.setText(songs.get(nextIndex).getSongName().toString());
						singerText.setText(songs.get(nextIndex).getSingerName());
						PreferenceManager.getDefaultSharedPreferences(BlueActivity.this)
								.edit().putInt("BlueSongItem", nextIndex)
								.commit();
						adapter.notifyDataSetChanged();
					}
					MobclickAgent.onEvent(BlueActivity.this, "click_blue_para", "click_next");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			break;
		}
	}
	
	/**
	 * Created during field initialisation on the main thread, so progressRunnable posted here runs
	 * on the UI thread.
	 */
	Handler handler = new Handler();
	Runnable progressRunnable = new BlueProgressUpdater(BlueActivity.this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mediaPlayer != null){
				mediaPlayer.pause();
				savedMaxProgress = mediaPlayer.getDuration();
				savedProgress = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).edit().putInt("blueProgress", savedProgress).commit();
				PreferenceManager.getDefaultSharedPreferences(BlueActivity.this).edit().putInt("blueMaxProgress", savedMaxProgress).commit();
			}
			isResumed = false;
			BlueActivity.this.finish();
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service interface is stored in a static field of MusicUtils, so code elsewhere sees
		// it; onServiceDisconnected clears it.
		MusicUtils.mService = IMusicService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		MusicUtils.mService = null;
	}
}
