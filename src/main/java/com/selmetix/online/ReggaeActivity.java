/*
 * Plays a list of ReggaeBean songs passed in the launching Intent under "songsData", with
 * play/pause and next buttons and a song list. Playback uses the MediaPlayer from
 * MediaPlayUtil.getReggaeMediaPlayer(). showWarnDialog and the next button both reset it, choose
 * the downloaded mp3 under KKMusic/Download or else the song URL, and prepare it asynchronously
 * with listener objects that are handed this activity. The current song index lives in
 * currentIndex and is copied into the ReggaeSongItem preference, which ReggaeAdapter reads to
 * highlight that row. Leaving through the back layout or the back key saves position and duration,
 * which onCreate loads into the seek bar when isReggaeMusicPlay is set.
 */
package com.selmetix.online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.service.ServiceToken;
import com.selmetix.util.FastBlur;
import me.drakeet.materialdialog.MaterialDialog;
import com.selmetix.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ReggaeActivity extends Activity implements ServiceConnection,View.OnClickListener{
	
	private LinearLayout backLayout ;
	private ImageView backgroundDrawableImageView;
	private ListView songList;
	TextView songNameView;
	TextView singerNameView;
	private TextView songCountView;
	ImageButton playButton;
	private ImageButton nextButton;
	/**
	 * Taken from MediaPlayUtil rather than created here; onCreate only sets its stream type.
	 */
	MediaPlayer mediaPlayer;
	private TextView tipText;
	private ImageView imageView;
	SeekBar seekBar;
	ProgressBar loadingBar;
	private int screenDensity;
	ReggaeAdapter adapter;
	private ServiceToken mToken;
	
	/**
	 * loadSongUrls replaces this list with the Intent extra, which may be null, so later code
	 * checks for null before using it.
	 */
	ArrayList<ReggaeBean> songs = new ArrayList<ReggaeBean>();
	/**
	 * Holds the download URLs in the same order as songs. The next button wraps on its size and
	 * streams from it by currentIndex.
	 */
	ArrayList<String> songUrls = new ArrayList<String>();
	int currentIndex =0;//用于记录每次播放的歌曲
	/**
	 * Ends with a slash, so a local file path is downloadDir + song name + ".mp3".
	 */
	String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/KKMusic/Download/";
	/**
	 * Playback position in milliseconds from MediaPlayer.getCurrentPosition(), saved as
	 * reggaeProgress when leaving.
	 */
	private int progress_old=0;
	/**
	 * Track duration from MediaPlayer.getDuration(), saved as reggaeMaxProgress when leaving.
	 */
	private int duration_old=0;
	/**
	 * Set to true in onResume and to false just before the activity finishes through either back
	 * path.
	 */
	boolean isActive = false;
	/**
	 * While false, starting a song that has no local file off Wi-Fi first shows a confirmation
	 * dialog; nothing in this class sets it to true.
	 */
	boolean mobilePlayAllowed = false;
	
	boolean pausedByNetwork = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenDensity = metric.densityDpi;
		// Screens at or below high density get the "origin" layout; denser screens get the other
		// layout.
		if(screenDensity<=DisplayMetrics.DENSITY_HIGH){
			setContentView(R.layout.online_reggae_layout_origin);
		}else{
			setContentView(R.layout.online_reggae_layout);
		}
		
		// Must run before the lookups below, because it replaces songs, which the title, singer
		// and count views read.
		loadSongUrls();
		
		//从布局文件中得到控件的实例
		backLayout = (LinearLayout)findViewById(R.id.reggae_layout_back);
		backgroundDrawableImageView = (ImageView)findViewById(R.id.reggae_layout_back_background);
		songList = (ListView)findViewById(R.id.reggae_layout_song_list);
		songNameView = (TextView)findViewById(R.id.online_musiclist_item_songname);
		singerNameView = (TextView)findViewById(R.id.online_musiclist_item_singername);
		// Shows the song last saved under ReggaeSongItem, which next goes on from, while it lies
		// inside the list; otherwise currentIndex stays 0.
		int savedIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("ReggaeSongItem", currentIndex);
		if(songs!=null&&savedIndex<songs.size()){
			currentIndex = savedIndex;
		}
		if(songNameView!=null&&songs!=null&&songs.size()>0){
			songNameView.setText(songs.get(currentIndex).getSongName().toString());
		}
		if(singerNameView!=null&&songs!=null&&songs.size()>0){
			singerNameView.setText(songs.get(currentIndex).getSingerName().toString());
		}
		songCountView = (TextView)findViewById(R.id.reggae_layout_song_count);
		if(songCountView!=null&&songs!=null){
			// For example, 12 songs gives the text "12 songs"; with no songs list at all the view
			// keeps its layout text.
			songCountView.setText(new StringBuilder().append(songs.size()).append(" songs").toString());
		}
		playButton = (ImageButton)findViewById(R.id.reggae_layout_play);
		nextButton = (ImageButton)findViewById(R.id.reggae_layout_play_next);
		
		tipText = (TextView)findViewById(R.id.musicPlay_tip_text_title);
		if(tipText!=null){
			tipText.setText(getResources().getString(R.string.musicplay_recycle_tip));
		}
		
		imageView = (ImageView)findViewById(R.id.musicPlay_imageView_music_icon);
		if(imageView!=null){
			imageView.setImageResource(R.drawable.music_play_back);
		}
		
		seekBar = (SeekBar)findViewById(android.R.id.progress);
		loadingBar = (ProgressBar)findViewById(R.id.roundProgressBar);
		
		// The saved seek bar values are used only when the isReggaeMusicPlay preference is true;
		// otherwise the bar starts at its layout defaults.
		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isReggaeMusicPlay", false)){
			if(seekBar!=null){
				seekBar.setMax(PreferenceManager.getDefaultSharedPreferences(this).getInt("reggaeMaxProgress", 0));
				seekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("reggaeProgress", 0));
			}
		}
		
		backLayout.setOnClickListener(this);

		//处理背景图片，设置模糊效果
        Bitmap drawable = BitmapFactory.decodeResource(getResources(), R.drawable.music_play_back);
        // Blurs the background bitmap with radius 120; if the blur returns null, the image view
        // keeps its layout image.
        Bitmap result = FastBlur.doBlur(drawable, 120, false);
        if(result != null) {
        	backgroundDrawableImageView.setImageBitmap(result);
        }
		
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// MediaPlayer requires the stream type to be set before it is prepared, which here happens
		// only later in showWarnDialog or the next button.
		mediaPlayer = MediaPlayUtil.getReggaeMediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		IntentFilter intentFilter = new IntentFilter();
        // Reacts to connectivity changes and to the "update_progress" broadcast; onDestroy
        // unregisters the receiver to match this call.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("update_progress");
        registerReceiver(connectionReceiver, intentFilter);
		
	}

	//从Intent中读取歌曲列表，并收集每首歌的下载地址
	private void loadSongUrls() {
		// getParcelableArrayListExtra returns null when the extra is absent, in which case
		// songUrls stays empty.
		songs = getIntent().getParcelableArrayListExtra("songsData");
		if(songs!=null&&songs.size()>0){
			for(int i=0;i<songs.size();i++){
				String songUrl = songs.get(i).getSongDownloadUrl();
				songUrls.add(songUrl);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Binding in onStart and unbinding in onStop keep the service connection tied to the
		// visible lifetime; the null check covers a failed bind.
		mToken = MusicUtils.bindToService(this, this);
	}

	@Override
	protected void onStop() {
		super.onStop();
        if (mToken != null) {
            MusicUtils.unbindFromService(mToken);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		// Each onResume is paired with an onPause in onPause below.
		MobclickAgent.onResume(this);       
		MobclickAgent.onPageStart("ReggaeActivity");
		
		// The adapter is rebuilt on every resume, so download states and the highlighted row are
		// read afresh. With no songs, no adapter or click listener is set.
		if(songs!=null&&songs.size()>0){
			adapter = new ReggaeAdapter(this,songs);
			adapter.setListView(songList);
			songList.setAdapter(adapter);
			songList.setOnItemClickListener(new ReggaeItemClickListener(this));
		}
	}
	
	//点击播放时弹出的流量提醒
    protected void showWarnDialog(int position) {
		//首先检测文件是否存在
		File file_temp = new File(new StringBuilder().append(downloadDir).append(songs.get(position).getSongName().toString()).append(".mp3").toString());
    	//如果不是WLAN环境，同时mobileAllow为false，同时本地文件不存在时，弹出提示对话框
    	if(!NetworkUtil.isWifiEnabled(this)&&!mobilePlayAllowed&&!file_temp.exists()){
    		
    		// The dialog cannot be dismissed by touching outside it, so the user must choose.
    		// Continue passes the position and dialog to ReggaePlayClickListener, and cancel
    		// passes the dialog to ReggaePlayCancelListener.
    		final MaterialDialog mDialog = new MaterialDialog(this);
    		mDialog.setMessage("It is not in wlan network，are you sure continue?");
    		mDialog.setCanceledOnTouchOutside(false);
    		mDialog.setPositiveButton("continue", new ReggaePlayClickListener(this, position, mDialog));
    		mDialog.setNegativeButton("cancel", new ReggaePlayCancelListener(this, mDialog));
    		
    		mDialog.show();
    		
    	}else{

        	try {
				// reset() puts the player back in its idle state, which setDataSource requires
				// even when a song is already playing.
				if (mediaPlayer != null) {
					mediaPlayer.reset();// 重置多媒体
				}
				//优先播放本地文件，否则从网络上播放歌曲
				File file = new File(new StringBuilder().append(downloadDir).append(songs.get(position).getSongName().toString()).append(".mp3").toString());
				// A downloaded copy is preferred, so a song that is already on disk never streams,
				// even off Wi-Fi.
				if(file.exists()){
	                mediaPlayer.setDataSource(new StringBuilder().append(downloadDir).append(songs.get(position).getSongName().toString()).append(".mp3").toString());
				}else{
	                mediaPlayer.setDataSource(songs.get(position).getSongDownloadUrl().toString());
				}
                // prepareAsync returns at once; what follows preparation, completion, errors and
                // info events is left to the listener objects created at the bottom of this class.
                mediaPlayer.prepareAsync();// 进行缓冲
                mediaPlayer.setOnPreparedListener(preparedListener);// 注册一个监听器
                mediaPlayer.setOnCompletionListener(completionListener);// 注册一个回调函数
                mediaPlayer.setOnErrorListener(errorListener);// 注册一个错误监听
				mediaPlayer.setOnInfoListener(infoListener);//注册一个信息监听
                loadingBar.setVisibility(View.VISIBLE);
                songNameView.setText(songs.get(position).getSongName().toString());// 设置歌曲名
                singerNameView.setText(songs.get(position).getSingerName());//设置歌手名
                // currentIndex changes only after setDataSource succeeds, so an exception from a
                // bad source or path leaves the previous index in place.
                currentIndex = position;// 把索引值设为新的url index.
	        	// commit() writes synchronously before notifyDataSetChanged, so the adapter's
	        	// getView reads the new index and highlights the new row.
	        	PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("ReggaeSongItem", currentIndex).commit();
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
	}
	
    @Override
	protected void onPause() {
		super.onPause();
		// Balances the analytics calls made in onResume.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ReggaeActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(connectionReceiver);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.reggae_layout_back:
			// Pauses and saves position and duration for onCreate to restore into the seek bar
			// next time; onKeyDown does the same for the back key.
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				duration_old = mediaPlayer.getDuration();
				progress_old = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reggaeProgress", progress_old).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reggaeMaxProgress", duration_old).commit();
			}
			isActive = false;
			finish();
			break;
		case R.id.reggae_layout_play:
		    {
			// Play/pause does nothing unless the isReggaeMusicPlay preference is true. Otherwise
			// it toggles the player and swaps the button image.
			if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isReggaeMusicPlay", false)){
			 if (mediaPlayer != null) {
					if(mediaPlayer.isPlaying()){
				     	mediaPlayer.pause();
				     	playButton.setBackground(getResources().getDrawable(R.drawable.main_musicplay_play));
					}else{
						mediaPlayer.start();
						playButton.setBackground(getResources().getDrawable(R.drawable.main_musicplay_pause));
						// Posting progressRunnable on each resume of playback restarts the
						// progress updates.
						handler.post(progressRunnable);
					}
				}
			}
			break;
		    }
		case R.id.reggae_layout_play_next:
		{
			// Wraps to the first song after the last. With 5 URLs, index 4 becomes 0 and index 2
			// becomes 3. The index advances before the network check, so it already points at the
			// next song while the dialog is showing.
			currentIndex = (currentIndex == songUrls.size() - 1)?0:currentIndex + 1;
	        
	        File file = null;
	        // With no songs, file stays null and the dialog is skipped.
	        if(songs!=null&&songs.size()>0){
	        	file = new File(new StringBuilder().append(downloadDir).append(songs.get(currentIndex).getSongName().toString()).append(".mp3").toString());
	        }
	        
	    	//如果不处于WLAN环境，并且未允许使用移动网络，并且本地文件不存在，弹出提示对话框
	    	if(!NetworkUtil.isWifiEnabled(this)&&!mobilePlayAllowed&&file!=null&&!file.exists()){
	    		
	    		final MaterialDialog mDialog = new MaterialDialog(ReggaeActivity.this);
	    		mDialog.setMessage("It is not in wlan network，are you sure continue?");
	    		mDialog.setCanceledOnTouchOutside(false);
	    		// Unlike the play dialog, no position is passed, and currentIndex already holds
	    		// the advanced value.
	    		mDialog.setPositiveButton("continue", new ReggaeNextClickListener(this, mDialog));
	    		mDialog.setNegativeButton("cancel", new ReggaeNextCancelListener(this, mDialog));
	    		
	    		mDialog.show();
	    		
	    	}else{
	    		//如果满足条件就可以播放
	    	
		    	try {
		        	if(songs!=null&&songs.size()>0){
						if (mediaPlayer != null) {
							mediaPlayer.reset();// 重置多媒体
						}
						//优先播放本地文件，否则从网络上播放歌曲
						File file_temp = new File(new StringBuilder().append(downloadDir).append(songs.get(currentIndex).getSongName().toString()).append(".mp3").toString());
						if(file_temp.exists()){
			                mediaPlayer.setDataSource(new StringBuilder().append(downloadDir).append(songs.get(currentIndex).getSongName().toString()).append(".mp3").toString());
						}else{
			                // Streams from songUrls, which is in the same order as songs, so the
			                // same index picks the matching song.
			                mediaPlayer.setDataSource(songUrls.get(currentIndex));
						}
		                mediaPlayer.prepareAsync();// 进行缓冲
		                mediaPlayer.setOnPreparedListener(preparedListener);// 注册一个监听器
		                mediaPlayer.setOnCompletionListener(completionListener);// 注册一个回调函数
		                mediaPlayer.setOnErrorListener(errorListener);// 注册一个错误监听
						mediaPlayer.setOnInfoListener(infoListener);//注册一个信息监听
		                loadingBar.setVisibility(View.VISIBLE);
		                songNameView.setText(songs.get(currentIndex).getSongName().toString());// 设置歌曲名
		                singerNameView.setText(songs.get(currentIndex).getSingerName());//设置歌手名
	                	// Saved before notifyDataSetChanged so the adapter highlights the new
	                	// song.
	                	PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("ReggaeSongItem", currentIndex).commit();
		                adapter.notifyDataSetChanged();
		            }
		        	// The analytics event is logged whether or not any song was started.
		        	MobclickAgent.onEvent(ReggaeActivity.this,"click_reggae_para","click_next");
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
		}
		break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back layout's save-and-finish steps, and the call still goes to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				duration_old = mediaPlayer.getDuration();
				progress_old = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reggaeProgress", progress_old).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reggaeMaxProgress", duration_old).commit();
			}
			isActive = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Stores the service in the static MusicUtils.mService, which onServiceDisconnected
		// clears.
		MusicUtils.mService = IMusicService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		MusicUtils.mService = null;
	}
	
	/**
	 * Created during construction, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver connectionReceiver = new ReggaeReceiver(this);
	
	/**
	 * This listener and those below each receive this activity, so they can reach its
	 * package-visible fields such as the views, songs and currentIndex.
	 */
	MediaPlayer.OnInfoListener infoListener = new ReggaeInfoListener(this);

	MediaPlayer.OnErrorListener errorListener = new ReggaeMediaErrorListener(this);
	
	/**
	 * 实现一个OnCompletionListener监听器
	 */
	MediaPlayer.OnCompletionListener completionListener = new ReggaeCompletionListener(this);

	// 实现一个OnPrepareListener监听器
	MediaPlayer.OnPreparedListener preparedListener = new ReggaePreparedListener(this);
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * progressRunnable runs on that thread.
	 */
	Handler handler = new Handler();
	Runnable progressRunnable = new ReggaeProgressUpdater(this);
}
