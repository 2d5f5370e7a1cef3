/*
 * Shows a list of songs passed in the launching intent and plays one at a time through a
 * MediaPlayer, preferring a local .mp3 in the download folder over the song's remote URL. onCreate
 * reads the list, restores the last selected index and saved progress from default
 * SharedPreferences, and registers a receiver for connectivity and "update_progress" broadcasts;
 * onResume then attaches the list adapter. showWarnDialog and the next button first ask for
 * confirmation when wifi is off, mobile playback is not allowed and no local file exists.
 * Otherwise they reset the player, set its source, prepare it asynchronously and store the new
 * index so the adapter can highlight that row.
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

public class HipHopActivity extends Activity implements ServiceConnection, View.OnClickListener{

	/**
	 * Built in onResume only when the song list is non-empty, so it stays null for an empty or
	 * missing list.
	 */
	HipHopAdapter songAdapter;
		
	private LinearLayout backLayout;
	
	private ImageView albumCover;
	
	private ImageView blurBackground;
	
	private TextView titleText;
	private TextView songCountView;
	
	TextView singerNameView;
	
	TextView songNameView;
	
	MediaPlayer mediaPlayer;
	
	private ListView songListView;
	
	/**
	 * Replaced in loadSongUrls by the intent extra, which can be null; that is why most uses check
	 * songs for null.
	 */
	ArrayList<HipHopBean> songs = new ArrayList<HipHopBean>();
	
	/**
	 * Parallel to songs: songUrls.get(i) is the download URL of songs.get(i). The next button
	 * reads its remote source and its wrap-around bound from this list.
	 */
	ArrayList<String> songUrls = new ArrayList<String>();
	
	/**
	 * Index into songs of the song shown in the header and played last; it is persisted under
	 * "HiphopSongItem", which the adapter reads to highlight a row.
	 */
	int currentIndex = 0;
	
	/**
	 * Screens at or below DENSITY_HIGH (240 dpi) get the small layout.
	 */
	private int screenDensity;
	
	ImageButton playButton;
	
	SeekBar progressSeekBar;
	
	ProgressBar loadingBar;
	
	private ImageButton nextButton;
	
	/**
	 * Local copies are looked up as downloadDir + song name + ".mp3"; for a song named "A" that is
	 * the Download folder's "A.mp3".
	 */
	String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/";
	
	/**
	 * Playback position in milliseconds, captured on back and stored as "hiphopProgress" so
	 * onCreate can restore the seek bar.
	 */
	private int savedProgress = 0;
	
	/**
	 * Track length in milliseconds, stored as "hiphopMaxProgress" and used as the seek bar maximum
	 * on the next onCreate.
	 */
	private int savedDuration = 0;
	
	/**
	 * True between onResume and leaving through back; it is cleared just before finish().
	 */
	boolean isResumed = false;
	    
	private ServiceToken serviceToken;
	
	/**
	 * When true, both play paths skip the non-wifi confirmation dialog even if no local file
	 * exists.
	 */
	boolean mobilePlayAllowed = false;
	
	boolean pausedByNetwork = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.densityDpi;
        
        
        if(screenDensity <= DisplayMetrics.DENSITY_HIGH){
        	setContentView(R.layout.activity_hiphop_small);
        }else{
        	setContentView(R.layout.activity_hiphop);
        }
        
        // Must run before the index restore and header setup below, because they read songs.
        loadSongUrls();
        
        backLayout = (LinearLayout)findViewById(R.id.hiphop_back_layout);
        
        blurBackground = (ImageView)findViewById(R.id.hiphop_blur_background);
        
        songListView = (ListView)findViewById(R.id.hiphop_listview);
        
        songNameView = (TextView)findViewById(R.id.hiphop_song_name);
        singerNameView = (TextView)findViewById(R.id.hiphop_song_singer);
        songCountView = (TextView)findViewById(R.id.hiphop_song_count);
        
        // The index saved on an earlier visit picks the displayed song, which next goes on from,
        // while it is still inside the passed list; otherwise currentIndex stays 0.
        int savedIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("HiphopSongItem", currentIndex);
        if(songs != null && savedIndex < songs.size()){
        	currentIndex = savedIndex;
        }
        
        // The size check prevents get(currentIndex) from throwing on an empty list.
        if(songNameView != null && (songs != null) && (songs.size() > 0)){
        	songNameView.setText(songs.get(currentIndex).getSongName().toString());
        }
        
        if(singerNameView != null && (songs != null) && (songs.size() > 0)){
        	singerNameView.setText(songs.get(currentIndex).getSingerName().toString());
        }
        
        if(songCountView != null && (songs != null)){
        	songCountView.setText(songs.size() + " songs");
        }
        
        playButton = (ImageButton)findViewById(R.id.hiphop_play);
        
        nextButton = (ImageButton)findViewById(R.id.hiphop_next);
        
        titleText = (TextView)findViewById(R.id.hiphop_line_text);
        
        if(titleText != null){
        	titleText.setText(getResources().getString(R.string.nav_hiphop));
        }
        
        
        albumCover = (ImageView)findViewById(R.id.hiphop_album_cover);
        
        if(albumCover != null){
        	albumCover.setImageResource(R.drawable.music_app_icon);
        }
        
        progressSeekBar = (SeekBar)findViewById(android.R.id.progress);
        
        loadingBar = (ProgressBar)findViewById(R.id.hiphop_download_pb);
                
        // The saved progress is restored only when the "isHiphopMusicPlay" flag is set; otherwise
        // the seek bar keeps its layout defaults.
        if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isHiphopMusicPlay", false) && (progressSeekBar != null)){
        	progressSeekBar.setMax(PreferenceManager.getDefaultSharedPreferences(this).getInt("hiphopMaxProgress", 0));
        	progressSeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("hiphopProgress", 0));
        }
        
        backLayout.setOnClickListener(this);
        
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.music_app_icon);
        
        // The app icon is blurred with radius 120 and used as the backdrop; a null result leaves
        // the background unchanged.
        Bitmap blurbitmap = FastBlur.doBlur(icon, 120, false);
        
        if(blurbitmap != null){
        	blurBackground.setImageBitmap(blurbitmap);
        }
        
        playButton.setOnClickListener(this);
        
        nextButton.setOnClickListener(this);
        
        // The player comes from MediaPlayUtil instead of being created here, and it is only
        // configured for the music stream.
        mediaPlayer = MediaPlayUtil.getHipHopMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("update_progress");
        // Registered in onCreate and unregistered in onDestroy, so the pair spans the whole life
        // of the activity.
        registerReceiver(connectivityReceiver, filter);
        		
	}
	
	/**
	 * Reads the song list from the intent and collects each song's download URL.
	 */
	private void loadSongUrls(){
		songs = getIntent().getParcelableArrayListExtra("songsData");
        if(songs != null && (songs.size() > 0)){
        	for(int i = 0; i < songs.size(); i++){
        		String url = songs.get(i).getSongDownloadUrl();
        		songUrls.add(url);
        	}
        	
        }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Binding happens in onStart and unbinding in onStop; the connection callbacks below store
		// the service.
		serviceToken = MusicUtils.bindToService(this, this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if(serviceToken != null){
			MusicUtils.unbindFromService(serviceToken);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		isResumed = true;
		
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("HipHopActivity");
		
	
		// A new adapter is built on every resume, so the rows re-read download state and the
		// highlighted index.
		if(songs != null && (songs.size() > 0)){
										
			songAdapter = new HipHopAdapter(HipHopActivity.this, songs);
			songAdapter.setListView(songListView);
			songListView.setAdapter(songAdapter);
			
			songListView.setOnItemClickListener(new HipHopItemClickListener(this));
		}
	}

	
	/**
	 * Plays the song at position, or first shows a confirmation dialog whose continue listener
	 * receives the same position.
	 */
	protected void showWarnDialog(int position){
		
		final MaterialDialog materialDialog;
		
		File file = new File(downloadDir + songs.get(position).getSongName().toString() + ".mp3");
		
		
		// All three conditions must hold for the dialog. For example, on mobile data with
		// mobilePlayAllowed false and no local file, the dialog appears; with wifi on or the file
		// present, playback starts directly.
		if (!NetworkUtil.isWifiEnabled(HipHopActivity.this) && !mobilePlayAllowed && !file.exists()) {
							 
			materialDialog = new MaterialDialog(HipHopActivity.this);
			materialDialog.setMessage("It is not in wlan network\uff0care you sure continue?");
			materialDialog.setCanceledOnTouchOutside(false);
			materialDialog.setPositiveButton("continue", new HipHopPlayClickListener(this, position, materialDialog));
			materialDialog.setNegativeButton("cancel", new HipHopPlayCancelListener(this, materialDialog));
			materialDialog.show();
			
			
	     } else {
		    	
			 	try {
			 		
			 		if(mediaPlayer != null){
			 			
			 			// reset() returns the player to the idle state; setDataSource on a player
			 			// that is not idle throws IllegalStateException.
			 			mediaPlayer.reset();
			 			
			 		}
					
					File file2 = new File(downloadDir + songs.get(position).getSongName().toString() + ".mp3");
					
					if(file2.exists()){
						
						mediaPlayer.setDataSource(downloadDir + songs.get(position).getSongName().toString() + ".mp3");
						
					}else{
						
						mediaPlayer.setDataSource(songs.get(position).getSongDownloadUrl().toString());
					}
					
									                    
					// prepareAsync returns at once, and the end of preparation is reported later
					// to preparedListener, which is set on the next lines.
					mediaPlayer.prepareAsync();	
					
					mediaPlayer.setOnPreparedListener(preparedListener);
					mediaPlayer.setOnCompletionListener(completionListener);
					mediaPlayer.setOnErrorListener(errorListener);
					mediaPlayer.setOnInfoListener(infoListener);
					
											                    
					loadingBar.setVisibility(View.VISIBLE);
										
					songNameView.setText(songs.get(position).getSongName().toString());
					singerNameView.setText(songs.get(position).getSingerName());
					
					// currentIndex changes only after the source was accepted; an exception above
					// leaves the previous index and header in place.
					currentIndex = position;
					
					
					// commit() writes synchronously before notifyDataSetChanged, so getView reads
					// the new index and recolors the right row.
					PreferenceManager.getDefaultSharedPreferences(HipHopActivity.this).edit().putInt("HiphopSongItem", currentIndex).commit();
					songAdapter.notifyDataSetChanged();
													                            												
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
		
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("HipHopActivity");
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(connectivityReceiver);
	}
	
	private BroadcastReceiver connectivityReceiver = new HipHopNetworkReceiver(this);
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The back area does the same as the back key: it pauses, saves duration and position to
		// preferences, then finishes.
		case R.id.hiphop_back_layout:
			
			if(mediaPlayer != null){
				
				mediaPlayer.pause();
				
				savedDuration = mediaPlayer.getDuration();
				
				savedProgress = mediaPlayer.getCurrentPosition();
				
				PreferenceManager.getDefaultSharedPreferences(HipHopActivity.this).edit().putInt("hiphopProgress", savedProgress).commit();
				PreferenceManager.getDefaultSharedPreferences(HipHopActivity.this).edit().putInt("hiphopMaxProgress", savedDuration).commit();
					
			}
			
			isResumed = false;
			
			finish();
			
			break;
			
		case R.id.hiphop_play:
			
			// The play button toggles only when "isHiphopMusicPlay" is true; otherwise the click
			// does nothing.
			if(PreferenceManager.getDefaultSharedPreferences(HipHopActivity.this).getBoolean("isHiphopMusicPlay", false)){
				if(mediaPlayer != null){
					if(mediaPlayer.isPlaying()){
					
						mediaPlayer.pause();
											
						playButton.setBackground(getResources().getDrawable(R.drawable.icon_play));
					}else{
						
						mediaPlayer.start();				
						playButton.setBackground(getResources().getDrawable(R.drawable.widget_play_bright));
						// Resuming also posts progressUpdater to the main-thread handler again.
						progressHandler.post(progressUpdater);
					}
				}
			}
			
			break;
		case R.id.hiphop_next:
			
			// Wraps to the first song after the last. With 5 URLs, index 4 becomes 0 and index 2
			// becomes 3. The index moves before the dialog is shown, so the dialog's listeners see
			// the new song.
			if(currentIndex == (songUrls.size() - 1)){
				
				currentIndex = 0;
				 
			}else{
				
				currentIndex++;
			}
			
			File file;

			if(songs != null && (songs.size() > 0)){
				
				file = new File(downloadDir + songs.get(currentIndex).getSongName().toString() + ".mp3");
			}else{
				
				// A null file means an empty list; the dialog check below then fails, and the try
				// block skips playback.
				file = null;
			}
			
			
			if (!NetworkUtil.isWifiEnabled(HipHopActivity.this) && !mobilePlayAllowed && file != null && !file.exists()) {
								 
	        	final MaterialDialog materialDialog = new MaterialDialog(HipHopActivity.this);
				materialDialog.setMessage("It is not in wlan network\uff0care you sure continue?");
				materialDialog.setCanceledOnTouchOutside(false);
				materialDialog.setPositiveButton("continue", new HipHopNextClickListener(this, materialDialog));
				materialDialog.setNegativeButton("cancel", new HipHopNextCancelListener(this, materialDialog));
				materialDialog.show();
				
				
		     } else {
		    	
	        	try {
	
	        		if(songs != null && (songs.size() > 0)){
	        			
	        			if(mediaPlayer != null){
	        				
	        				mediaPlayer.reset();
	        				
	        			}
	        			File file2 = new File(downloadDir + songs.get(currentIndex).getSongName().toString() + ".mp3");
	        			
	        			if(file2.exists()){
	        					        				
	        				mediaPlayer.setDataSource(downloadDir + songs.get(currentIndex).getSongName().toString() + ".mp3");
	        				
	        									
	        			}else{
	        	
	        				// The remote source comes from songUrls here but from
	        				// getSongDownloadUrl in showWarnDialog; both hold the same values
	        				// because songUrls is built from them.
	        				mediaPlayer.setDataSource(songUrls.get(currentIndex));
	        			}
	        			
	        			mediaPlayer.prepareAsync();
	        			
	        			mediaPlayer.setOnPreparedListener(preparedListener);
						mediaPlayer.setOnCompletionListener(completionListener);
						mediaPlayer.setOnErrorListener(errorListener);
						mediaPlayer.setOnInfoListener(infoListener);
						
	        			
	        			loadingBar.setVisibility(View.VISIBLE);
	        						        				        							
	        			songNameView.setText(songs.get(currentIndex).getSongName().toString());
						singerNameView.setText(songs.get(currentIndex).getSingerName());
	
	        			PreferenceManager.getDefaultSharedPreferences(HipHopActivity.this).edit().putInt("HiphopSongItem", currentIndex).commit();
	        			songAdapter.notifyDataSetChanged();
	        		}
	        		
	        		// The analytics event is sent after every next attempt that reaches this
	        		// branch, including when the list is empty.
	        		MobclickAgent.onEvent(this, "click_hip_hop_para", "click_next");
	        		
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

			
			break;

		default:
			break;
		}
		
		
	}
	
	MediaPlayer.OnInfoListener infoListener = new HipHopInfoListener(this);
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back saves state exactly as the back area does, so the next visit can restore the seek
		// bar.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(mediaPlayer != null){
				
				mediaPlayer.pause();
				
				savedDuration = mediaPlayer.getDuration();
				
				savedProgress = mediaPlayer.getCurrentPosition();
				
				PreferenceManager.getDefaultSharedPreferences(HipHopActivity.this).edit().putInt("hiphopProgress", savedProgress).commit();
				PreferenceManager.getDefaultSharedPreferences(HipHopActivity.this).edit().putInt("hiphopMaxProgress", savedDuration).commit();
								
			}
			
			isResumed = false;
			
			finish();
	   }

	   // After finish() the key is still passed to the default handling.
	   return super.onKeyDown(keyCode, event);
		
	}

	MediaPlayer.OnErrorListener errorListener = new HipHopMediaErrorListener(this);

	MediaPlayer.OnCompletionListener completionListener = new HipHopCompletionListener(this);
	
	MediaPlayer.OnPreparedListener preparedListener = new HipHopPreparedListener(this);
	
	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread.
	 */
	Handler progressHandler = new Handler();
		
	Runnable progressUpdater = new HipHopProgressRunnable(this);
	

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service is stored statically in MusicUtils, where other code reads it.
		MusicUtils.mService = IMusicService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Cleared so that code reading MusicUtils.mService sees that no service is bound.
		MusicUtils.mService = null;
	}
	
}
