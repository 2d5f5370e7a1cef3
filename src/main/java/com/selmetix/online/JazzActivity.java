/*
 * Plays a song list passed in the intent through one shared MediaPlayer from MediaPlayUtil, and
 * shows a playlist, a blurred backdrop and play and next controls. onCreate loads the songs and
 * their URLs, restores the last selected index and seek bar values from default shared
 * preferences, and registers a receiver for connectivity changes and "update_progress". Choosing a
 * song, through showWarnDialog or the next button, resets the player. It then loads a downloaded
 * mp3 under downloadDir if one exists, or else the song's URL, prepares it asynchronously and
 * attaches the four listener fields. Without Wi‑Fi, and unless mobilePlayAllowed is set, a dialog
 * asks before streaming. Leaving through back pauses playback and saves position and duration to
 * preferences.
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

/**
 * Also serves as the ServiceConnection for the music service bound in onStart and as the click
 * listener for the back layout and the play and next buttons.
 */
public class JazzActivity extends Activity implements ServiceConnection,
		View.OnClickListener {

	private LinearLayout backLayout;
	
	private ImageView blurBackground;

	private ListView playlistView;

	private int screenDensity;

	private TextView statusText;

	JazzAdapter adapter;
	
	private ServiceToken serviceToken;

	TextView songNameView;

	TextView singerNameView;

	private TextView songCountView;

	ImageButton playButton;

	private ImageButton nextButton;

	MediaPlayer mediaPlayer;

	SeekBar seekBar;

	ProgressBar loadingBar;

	private ImageView albumCover;

	/**
	 * Replaced in loadSongUrls by the intent's list, so it is null when the "songsData" extra is
	 * absent; every use below checks for that.
	 */
	ArrayList<JazzBean> songs = new ArrayList<JazzBean>();

	/**
	 * Kept parallel to songs: entry i is the download URL of songs.get(i), and the next button
	 * uses its size to wrap around.
	 */
	ArrayList<String> songUrls = new ArrayList<String>();

	/**
	 * Index into songs of the song shown and loaded; it is persisted under "JazzSongItem", which
	 * the adapter reads to highlight the row.
	 */
	int currentIndex = 0;
	
	/**
	 * A file named after the song plus ".mp3" in this folder is played in place of the network
	 * URL.
	 */
	String downloadDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/KKMusic/Download/";

	private int savedPosition = 0;

	private int savedDuration = 0;

	boolean isResumed = false;

	/**
	 * When true, the non-Wi‑Fi confirmation dialog is skipped in showWarnDialog and on next.
	 */
	boolean mobilePlayAllowed = false;
	
	boolean pausedByNetwork = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two must stay paired.
	 */
	private BroadcastReceiver networkReceiver = new JazzNetworkReceiver(this);
	
	/**
	 * Created once and attached again after every prepareAsync call, so each track change reuses
	 * the same listener objects.
	 */
	MediaPlayer.OnInfoListener infoListener = new JazzInfoListener(this);

	MediaPlayer.OnErrorListener errorListener = new JazzMediaErrorListener(this);

	MediaPlayer.OnCompletionListener completionListener = new JazzCompletionListener(this);
	
	MediaPlayer.OnPreparedListener preparedListener = new JazzPreparedListener(this);

	/**
	 * Created during activity construction on the main thread, so posted runnables such as
	 * progressUpdater run on the UI thread.
	 */
	Handler handler = new Handler();

	Runnable progressUpdater = new JazzProgressUpdater(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenDensity = metrics.densityDpi;
		// Densities up to DENSITY_HIGH get the hdpi layout: 240 dpi uses layout_jazz_public_hdpi,
		// while 320 dpi uses layout_jazz_public.
		if (screenDensity <= DisplayMetrics.DENSITY_HIGH) {
			setContentView(R.layout.layout_jazz_public_hdpi);
		} else {
			setContentView(R.layout.layout_jazz_public);
		}
		// Must run before the index restore and the title, singer and count views below, since
		// they all read songs.
		loadSongUrls();
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		blurBackground = (ImageView) findViewById(R.id.blurImage_background);
		
		playlistView = (ListView) findViewById(R.id.lv_jazz_play_list);
		songNameView = (TextView) findViewById(R.id.tv_fetch_jazz_item_title);
		// Shows the song stored under "JazzSongItem", which next goes on from, while it is inside
		// the passed list; otherwise currentIndex stays 0.
		int savedIndex = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("JazzSongItem", currentIndex);
		if (songs != null && savedIndex < songs.size()) {
			currentIndex = savedIndex;
		}
		if (songNameView != null && songs != null && songs.size() > 0) {
			songNameView.setText(songs.get(currentIndex).getSongName().toString());
		}

		singerNameView = (TextView) findViewById(R.id.tv_fetch_jazz_item_singer);
		if (singerNameView != null && songs != null && songs.size() > 0) {
			singerNameView.setText(songs.get(currentIndex).getSingerName().toString());
		}

		songCountView = (TextView) findViewById(R.id.song_count_jazz);
		// For example, a list of 12 songs shows "12 songs"; an empty list shows "0 songs".
		if (songCountView != null && songs != null) {
			songCountView.setText(new StringBuilder().append(songs.size())
					.append(" songs").toString());
		}

		playButton = (ImageButton) findViewById(R.id.play_btn_jazz);
		nextButton = (ImageButton) findViewById(R.id.next_btn_jazz);
		statusText = (TextView) findViewById(R.id.status_text);
		
		if (statusText != null) {
			statusText.setText(getResources().getString(R.string.wait_loading));
		}
		albumCover = (ImageView) findViewById(R.id.album_cover_jazz);
		if (albumCover != null) {
			albumCover.setImageResource(R.drawable.ic_default_album);
		}

		seekBar = (SeekBar) findViewById(android.R.id.progress);
		
		loadingBar = (ProgressBar) findViewById(R.id.download_progress_bar);
		
		// Seek bar values are restored only while the "isJazzMusicPlay" flag is set; they come
		// from the duration and position saved when leaving through back.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"isJazzMusicPlay", false)) {

			if (seekBar != null) {
				seekBar.setMax(PreferenceManager.getDefaultSharedPreferences(
						this).getInt("jazzMaxProgress", 0));
				seekBar.setProgress(PreferenceManager
						.getDefaultSharedPreferences(this).getInt(
								"jazzProgress", 0));
			}
		}

		backLayout.setOnClickListener(this);
		
		// Blurs the default album art with radius 120 for the backdrop; a null result leaves the
		// background as the layout set it.
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_album);
		Bitmap blurred = FastBlur.doBlur(image, 120, false);
		if(blurred != null)
			blurBackground.setImageBitmap(blurred);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// The player is a process-wide singleton, so playback started earlier survives this
		// activity being finished and recreated.
		mediaPlayer = MediaPlayUtil.getJazzMediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		// A single receiver handles both the system connectivity broadcast and the custom
		// "update_progress" action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("update_progress");
		registerReceiver(networkReceiver, filter);

	}

	private void loadSongUrls() {
		// Reads the song list from the intent and collects each song's download URL
		songs = getIntent().getParcelableArrayListExtra("songsData");

		if (songs != null && songs.size() > 0) {
			for (int i = 0; i < songs.size(); i++) {
				String tempUrl = songs.get(i).getSongDownloadUrl();
				songUrls.add(tempUrl);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binding happens on every start and is paired with the unbind in onStop; the unbind is
		// skipped only when the bind failed.
		serviceToken = MusicUtils.bindToService(this, this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (serviceToken != null)
			MusicUtils.unbindFromService(serviceToken);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		
		MobclickAgent.onResume(JazzActivity.this);
		MobclickAgent.onPageStart("JazzActivity");
		
		// The adapter is rebuilt on each resume, so row highlighting reflects the current
		// "JazzSongItem" value.
		if (songs != null && songs.size() > 0) {
			adapter = new JazzAdapter(this, songs);
			adapter.setListView(playlistView);
			playlistView.setAdapter(adapter);
			playlistView.setOnItemClickListener(new JazzItemClickListener(this));
		}

	}
	
	/**
	 * Loads the song at position, or first asks for confirmation; the dialog's continue listener
	 * is given the position.
	 */
	protected void showWarnDialog(final int position) {
		File audio = new File(downloadDir+songs.get(position).getSongName().toString()+".mp3");
		// A local file skips the dialog even without Wi‑Fi; the dialog appears only with no Wi‑Fi,
		// no permission flag and no downloaded file.
		if ((!NetworkUtil.isWifiEnabled(this) && !mobilePlayAllowed && !audio.exists())) {
			MaterialDialog dialog = new MaterialDialog(this);
			dialog.setMessage("It is not in wlan network，are you sure continue?");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setPositiveButton("continue", new JazzPlayClickListener(this, position, dialog));
			dialog.setNegativeButton("cancel", new JazzPlayCancelListener(this, dialog));
			dialog.show();
		} else {
			try {
				if (mediaPlayer != null) {
					// reset returns the player to the idle state, which setDataSource requires;
					// otherwise it throws IllegalStateException on a player that is playing or
					// prepared.
					mediaPlayer.reset();
				}
				File tempFile = new File(downloadDir + songs.get(position).getSongName().toString()+".mp3");
				if(tempFile.exists()){
					mediaPlayer.setDataSource(downloadDir + songs.get(position).getSongName().toString()+".mp3");
				} else {
					mediaPlayer.setDataSource(songs.get(position)
							.getSongDownloadUrl().toString());
				}

				// prepareAsync returns at once, and readiness is reported to preparedListener.
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);

				loadingBar.setVisibility(View.VISIBLE);

				songNameView.setText(songs.get(position).getSongName()
						.toString());
				singerNameView.setText(songs.get(position).getSingerName());
				
				// The index is saved before notifyDataSetChanged because the adapter reads
				// "JazzSongItem" when it redraws the rows.
				currentIndex = position;
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("JazzSongItem", currentIndex).commit();
				adapter.notifyDataSetChanged();
				
			} catch (IllegalArgumentException e) {
				// If setDataSource fails, the exception is printed and the titles, index and
				// loading bar are left unchanged.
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
		
		MobclickAgent.onPause(JazzActivity.this);
		MobclickAgent.onPageEnd("JazzActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			if (mediaPlayer != null) {
				// Pausing and saving duration and position here feeds the seek bar restore in
				// onCreate the next time the activity opens.
				mediaPlayer.pause();
				savedDuration = mediaPlayer.getDuration();
				savedPosition = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("jazzProgress", savedPosition).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("jazzMaxProgress", savedDuration).commit();
			}
			isResumed = false;
			finish();
			break;
		case R.id.play_btn_jazz:
			// Play and pause respond only while "isJazzMusicPlay" is set; otherwise the tap is
			// ignored.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
					"isJazzMusicPlay", false)) {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						playButton.setBackground(getResources().getDrawable(
								R.drawable.btn_playback_play_n));
					} else {
						mediaPlayer.start();
						playButton.setBackground(getResources().getDrawable(
								R.drawable.btn_playback_pause_n));
						// The progress updater is posted only when playback resumes, not when
						// pausing.
						handler.post(progressUpdater);
					}
				}
			}
			break;

		case R.id.next_btn_jazz:

			// Wraps to the start: with 5 songs, index 4 becomes 0 and index 2 becomes 3.
			if (currentIndex == songUrls.size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex = currentIndex + 1;
			}
			File audio = null;
			if(songs != null && songs.size() > 0){
				audio = new File(downloadDir + songs.get(currentIndex).getSongName().toString() + ".mp3");
			}
			// audio stays null for an empty list, which skips the dialog and lands in the branch
			// that does nothing but log the event.
			if (!NetworkUtil.isWifiEnabled(this) && !mobilePlayAllowed && audio != null && !audio.exists()) {
				final MaterialDialog dialog = new MaterialDialog(this);
				dialog.setMessage("It is not in wlan network，are you sure continue?");
				dialog.setCanceledOnTouchOutside(false);
				// These listeners get no position; currentIndex has already been advanced before
				// the dialog opens.
				dialog.setPositiveButton(
						"continue", new JazzNextClickListener(this, dialog));
				dialog.setNegativeButton("cancel",
						new JazzNextCancelListener(this, dialog));
				dialog.show();
				
			} else {
				try {
					if (songs != null && songs.size() > 0) {
						if (mediaPlayer != null) {
							mediaPlayer.reset();
						}
						File tempFile = new File(downloadDir + songs.get(currentIndex).getSongName().toString()+".mp3");
						if(tempFile.exists()){
							mediaPlayer.setDataSource(downloadDir + songs.get(currentIndex).getSongName().toString()+".mp3");
						} else {
							// Uses the parallel URL list, which holds the same values as
							// getSongDownloadUrl for this index.
							mediaPlayer.setDataSource(songUrls.get(currentIndex));
						}
						
						mediaPlayer.prepareAsync();
						mediaPlayer.setOnPreparedListener(preparedListener);
						mediaPlayer.setOnCompletionListener(completionListener);
						mediaPlayer.setOnErrorListener(errorListener);
						mediaPlayer.setOnInfoListener(infoListener);
						
						loadingBar.setVisibility(View.VISIBLE);
						
						songNameView.setText(songs.get(currentIndex)
								.getSongName().toString());
						singerNameView
								.setText(songs.get(currentIndex).getSingerName());

						PreferenceManager
								.getDefaultSharedPreferences(JazzActivity.this)
								.edit().putInt("JazzSongItem", currentIndex)
								.commit();
						adapter.notifyDataSetChanged();
					}
					
					// The analytics event is recorded even when the song list is empty.
					MobclickAgent.onEvent(JazzActivity.this, "click_jazz_para", "click_next");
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
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same pause and save as the back layout, so both ways of leaving keep the seek bar
			// state.
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				savedDuration = mediaPlayer.getDuration();
				savedPosition = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("jazzProgress", savedPosition).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("jazzMaxProgress", savedDuration).commit();
			}
			isResumed = false;
			finish();
			break;
		default:
			break;
		}

		// super still handles the key after finish, and its result is returned for every key code.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Stores the binder proxy in the static MusicUtils.mService, shared with the rest of the
		// app and cleared again on disconnect.
		MusicUtils.mService = IMusicService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		MusicUtils.mService = null;
	}
	
}
