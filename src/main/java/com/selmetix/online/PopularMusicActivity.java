/*
 * Plays the popular song list passed in through the "songsData" extra on a shared MediaPlayer from
 * MediaPlayUtil. Each song plays from a downloaded mp3 in downloadDirectory when that file exists,
 * and is streamed from its download URL otherwise. Without Wi-Fi, mobilePlayAllowed or a local
 * file, playback waits on a confirmation dialog whose listeners resume the request. The current
 * index, position and duration are kept in default shared preferences so a later visit can restore
 * the title and seek bar. The music service is bound in onStart and unbound in onStop, and a
 * broadcast receiver lives from onCreate to onDestroy.
 */
package com.selmetix.online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class PopularMusicActivity extends Activity implements ServiceConnection,
		View.OnClickListener {
	private LinearLayout backLayout;
	private ImageView backgroundImage;
	private ImageView discImage;
	private ListView songListView;
	private TextView hintTextView;
	TextView songNameView;
	TextView singerNameView;
	private TextView songCountView;
	ImageButton playButton;
	private ImageButton nextButton;
	MediaPlayer mediaPlayer;
	SeekBar progressSeekBar;
	ProgressBar loadingBar;
	private int densityDpi;
	PopularMusicAdapter songAdapter;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the caller sent no list.
	 */
	ArrayList<PopularMusicBean> songBeans = new ArrayList<PopularMusicBean>();
	/**
	 * Parallel to songBeans: entry i is the download URL of song i, so both lists share indices.
	 */
	ArrayList<String> songUrls = new ArrayList<String>();
	int currentIndex = 0;
	/**
	 * Local file path for a song is this directory plus its name plus ".mp3". Example: a song
	 * named Hello resolves to Download/Hello.mp3 under external storage.
	 */
	String downloadDirectory = (new StringBuilder(
			String.valueOf(Environment.getExternalStorageDirectory()
					.getAbsolutePath()))).append("/KKMusic/Download/").toString();
	private ServiceToken serviceToken;
	private int savedProgress = 0;
	private int savedDuration = 0;
	/**
	 * True from onResume until the back button or back key leaves the screen.
	 */
	boolean isActive = false;
	/**
	 * When true, streaming off Wi-Fi skips the warning dialog.
	 */
	boolean mobilePlayAllowed = false;
	boolean pausedByNetwork = false;
	/**
	 * Registered for connectivity changes and "update_progress" broadcasts in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver connectivityReceiver = new PlaybackStateReceiver(
			this);
	MediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);
	android.media.MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(
			this);
	android.media.MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(
			this);
	android.media.MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(
			this);
	Handler progressHandler = new Handler();
	/**
	 * Posted on progressHandler whenever the play button starts playback.
	 */
	Runnable progressRunnable = new ProgressUpdateRunnable(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		// 240 dpi is the high-density bucket; that density and below get the alternate layout.
		if (densityDpi <= 240) {
			setContentView(R.layout.activity_popular_music2);
		} else {
			setContentView(R.layout.activity_popular_music);
		}
		// Must run before the title and count views are filled, since they read the songBeans it
		// loads.
		collectSongUrls();
		backLayout = (LinearLayout) findViewById(R.id.bottom_back);
		backgroundImage = (ImageView) findViewById(R.id.popular_background);
		songListView = (ListView) findViewById(R.id.popular_songs);
		songNameView = (TextView) findViewById(R.id.popular_song_name);
		singerNameView = (TextView) findViewById(R.id.popular_singer_name);
		// The index saved under "PopularMusicSongItem" picks the shown song, which next goes on
		// from, while it is within the list passed in this time; otherwise currentIndex stays 0.
		int savedIndex = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("PopularMusicSongItem", currentIndex);
		// Example: a saved index of 5 against a three-song list fails this check and currentIndex
		// stays 0.
		if (songBeans != null && savedIndex < songBeans.size()) {
			currentIndex = savedIndex;
		}
		if (songNameView != null && songBeans != null && songBeans.size() > 0) {
			songNameView.setText(songBeans
					.get(currentIndex).getSongName().toString());
		}
		if (singerNameView != null && songBeans != null && songBeans.size() > 0) {
			singerNameView
					.setText(songBeans
							.get(currentIndex).getSingerName().toString());
		}
		songCountView = (TextView) findViewById(R.id.popular_songs_count);
		// The count is shown even for an empty list ("0 songs"), but not when no list was passed.
		if (songCountView != null && songBeans != null) {
			songCountView.setText((new StringBuilder(String.valueOf(songBeans
					.size()))).append(" songs").toString());
		}
		playButton = (ImageButton) findViewById(R.id.popular_play);
		nextButton = (ImageButton) findViewById(R.id.popular_next);
		hintTextView = (TextView) findViewById(R.id.popular_offline_hint);
		if (hintTextView != null) {
			hintTextView.setText(getResources().getString(
					R.string.popular_music_tips));
		}
		discImage = (ImageView) findViewById(R.id.popular_disc);
		if (discImage != null) {
			discImage.setImageResource(R.drawable.disc);
		}
		progressSeekBar = (SeekBar) findViewById(android.R.id.progress);
		loadingBar = (ProgressBar) findViewById(R.id.popular_loading);
		// Seek bar position is restored only when the "isPopularMusicPlay" preference is true; the
		// values come from what the back handlers saved.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"isPopularMusicPlay", false)
				&& progressSeekBar != null) {
			progressSeekBar.setMax(PreferenceManager.getDefaultSharedPreferences(
					this).getInt("popularMaxProgress", 0));
			progressSeekBar.setProgress(PreferenceManager
					.getDefaultSharedPreferences(this).getInt(
							"popularProgress", 0));
		}
		backLayout.setOnClickListener(this);
		Bitmap backgroundBitmap = FastBlur
				.doBlur(BitmapFactory.decodeResource(getResources(),
						R.drawable.popular_music_bg), 120, false);
		// A null blur result leaves the layout's own background in place.
		if (backgroundBitmap != null) {
			backgroundImage.setImageBitmap(backgroundBitmap);
		}
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mediaPlayer = MediaPlayUtil.getPopularMusicMediaPlayer();
		mediaPlayer.setAudioStreamType(3);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("update_progress");
		registerReceiver(connectivityReceiver, intentFilter);
	}

	/**
	 * Copies every song's download URL in list order; an absent or empty extra leaves songUrls
	 * empty.
	 */
	private void collectSongUrls() {
		songBeans = getIntent().getParcelableArrayListExtra("songsData");
		if (songBeans != null && songBeans.size() > 0) {
			for (int i = 0; i < songBeans.size(); i++) {
				String songUrl = songBeans.get(i)
						.getSongDownloadUrl();
				songUrls.add(songUrl);
			}
		}
	}

	protected void onStart() {
		super.onStart();
		// The token is kept so onStop can release this same binding.
		serviceToken = MusicUtils.bindToService(this, this);
	}

	protected void onStop() {
		super.onStop();
		// Unbinds whenever onStart's bind succeeded, even before the service has connected.
		if (serviceToken != null) {
			MusicUtils.unbindFromService(serviceToken);
		}
	}

	protected void onResume() {
		super.onResume();
		isActive = true;
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PopularMusicActivity");
		// A fresh adapter is built on every resume; with no songs, no adapter or item click
		// handling is set up.
		if (songBeans != null && songBeans.size() > 0) {
			songAdapter = new PopularMusicAdapter(this, songBeans);
			songAdapter.setListView(songListView);
			songListView.setAdapter(songAdapter);
			songListView.setOnItemClickListener(new WarnItemClickListener(this));
		}
	}

	/**
	 * Plays the tapped song at once when allowed, otherwise asks first. If setDataSource or
	 * prepareAsync throws, the title, saved index and list highlight after it are skipped, so the
	 * screen keeps showing the previous song.
	 */
	protected void showWarnDialog(int position) {
		File file = new File(
				(new StringBuilder(String.valueOf(downloadDirectory))).append(
						songBeans.get(position)
								.getSongName().toString()).append(".mp3")
						.toString());
		if (NetworkUtil.isWifiEnabled(this) || mobilePlayAllowed
				|| file.exists()) {
			try {
				if (mediaPlayer != null) {
					// Resetting returns the shared player to its idle state, the only state in
					// which setDataSource is accepted.
					mediaPlayer.reset();
				}
				if ((new File(
						(new StringBuilder(String.valueOf(downloadDirectory)))
								.append(songBeans
										.get(position).getSongName()
										.toString()).append(".mp3").toString()))
						.exists()) {
					mediaPlayer.setDataSource((new StringBuilder(String
							.valueOf(downloadDirectory))).append(
							songBeans.get(position)
									.getSongName().toString()).append(".mp3")
							.toString());
				} else {
					mediaPlayer.setDataSource(songBeans
							.get(position).getSongDownloadUrl().toString());
				}
				// Preparation finishes asynchronously; playback starting is left to
				// preparedListener, and the loading bar stays visible until other code hides it.
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);
				loadingBar.setVisibility(View.VISIBLE);
				songNameView.setText(songBeans
						.get(position).getSongName().toString());
				singerNameView
						.setText(songBeans.get(position)
								.getSingerName());
				currentIndex = position;
				// commit writes synchronously, so the index survives even if the activity is
				// killed right after.
				PreferenceManager
						.getDefaultSharedPreferences(PopularMusicActivity.this)
						.edit().putInt("PopularMusicSongItem", currentIndex)
						.commit();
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
		} else {
			MaterialDialog isWarnDialog = new MaterialDialog(this);
			isWarnDialog.setMessage("It is not in wlan network\uff0care you sure continue?");
			isWarnDialog.setCanceledOnTouchOutside(false);
			// The positive listener receives the position, so it can retry this same song after
			// the user agrees.
			isWarnDialog.setPositiveButton("continue",
					new PopularPlayClickListener(PopularMusicActivity.this,
							position, isWarnDialog));
			isWarnDialog.setNegativeButton("cancel",
					new PopularPlayCancelListener(PopularMusicActivity.this,
							isWarnDialog));
			isWarnDialog.show();
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PopularMusicActivity");
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_back:
			// Saves position and duration under the keys onCreate reads back into the seek bar.
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				savedDuration = mediaPlayer.getDuration();
				savedProgress = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("popularProgress", savedProgress).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("popularMaxProgress", savedDuration).commit();
			}
			isActive = false;
			finish();
			break;
		case R.id.popular_play:
			// Play and pause only work once the "isPopularMusicPlay" preference is true; otherwise
			// taps are ignored.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
					"isPopularMusicPlay", false)
					&& mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playButton.setBackground(getResources().getDrawable(
							R.drawable.play_btn));
				} else {
					mediaPlayer.start();
					playButton.setBackground(getResources().getDrawable(
							R.drawable.pause_btn));
					// Restarts progress polling each time playback resumes.
					progressHandler.post(progressRunnable);
				}
			}
			break;
		case R.id.popular_next:
			// Wraps to the first song after the last. Example: with three songs, index 2 goes to
			// 0, and index 1 goes to 2.
			if (currentIndex == songUrls.size() - 1)
				currentIndex = 0;
			else {
				currentIndex++;
			}
			File file = null;
			if (songBeans != null && songBeans.size() > 0) {
				file = new File(
						(new StringBuilder(String.valueOf(downloadDirectory)))
								.append(songBeans
										.get(currentIndex).getSongName()
										.toString()).append(".mp3").toString());
			}
			// A null file occurs only with no songs. The branch is then taken, but the inner size
			// check skips playback and only the analytics event fires.
			if (NetworkUtil.isWifiEnabled(this) || mobilePlayAllowed
					|| file == null || file.exists()) { // can play
				try {
					if (songBeans != null && songBeans.size() > 0) {
						if (mediaPlayer != null) {
							mediaPlayer.reset();
						}
						if ((new File((new StringBuilder(
								String.valueOf(downloadDirectory))).append(
								songBeans
										.get(PopularMusicActivity.this.currentIndex)
										.getSongName().toString()).append(
								".mp3").toString())).exists()) {
							mediaPlayer.setDataSource((new StringBuilder(String
									.valueOf(downloadDirectory))).append(
									songBeans
											.get(currentIndex).getSongName()
											.toString()).append(".mp3")
									.toString());
						} else {
							// Streams from songUrls, which holds the same URL showWarnDialog reads
							// from the bean.
							mediaPlayer
									.setDataSource(songUrls
											.get(currentIndex));
						}
						mediaPlayer.prepareAsync();
						mediaPlayer.setOnPreparedListener(preparedListener);
						mediaPlayer.setOnCompletionListener(completionListener);
						mediaPlayer.setOnErrorListener(errorListener);
						mediaPlayer.setOnInfoListener(infoListener);
						loadingBar.setVisibility(View.VISIBLE);
						songNameView
								.setText(songBeans
										.get(currentIndex).getSongName()
										.toString());
						singerNameView
								.setText(songBeans
										.get(currentIndex).getSingerName());
						PreferenceManager
								.getDefaultSharedPreferences(
										PopularMusicActivity.this).edit()
								.putInt("PopularMusicSongItem", currentIndex)
								.commit();
						songAdapter.notifyDataSetChanged();
					}
					MobclickAgent.onEvent(PopularMusicActivity.this,
							"click_popular_music_para", "click_next");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else { // show warn dialog
				// On agreement, the next-song listener gets only the activity; currentIndex has
				// already been advanced above.
				MaterialDialog isWarnDialog = new MaterialDialog(
						PopularMusicActivity.this);
				isWarnDialog
						.setMessage("It is not in wlan network\uff0care you sure continue?");
				isWarnDialog.setCanceledOnTouchOutside(false);
				isWarnDialog.setPositiveButton("continue",
						new PlayNextClickListener(PopularMusicActivity.this,
								isWarnDialog));
				isWarnDialog.setNegativeButton("cancel",
						new DialogCancelClickListener(
								PopularMusicActivity.this, isWarnDialog));
				isWarnDialog.show();
			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // Android back
			// Mirrors the back button: saves position and duration, then finishes before the
			// default key handling runs.
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				savedDuration = mediaPlayer.getDuration();
				savedProgress = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("popularProgress", savedProgress).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("popularMaxProgress", savedDuration).commit();
			}
			isActive = false;
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onServiceConnected(ComponentName componentName, IBinder service) {
		// Publishes the binder in a static field of MusicUtils for code that talks to the service.
		MusicUtils.mService = IMusicService.Stub.asInterface(service);
	}

	public void onServiceDisconnected(ComponentName componentName) {
		MusicUtils.mService = null;
	}
}
