/*
 * Plays the songs passed in the launching intent's "songsData" extra on a MediaPlayer obtained
 * from MediaPlayUtil, using a same-named .mp3 in the download directory when one exists and the
 * song's download URL otherwise. onCreate loads the list, restores the last row and saved progress
 * from default shared preferences, and registers a receiver; onResume builds the list adapter.
 * List taps go through showWarnDialog and the next button through onClick; both reset the player,
 * set a source, call prepareAsync and attach the four listener objects. Leaving through the back
 * row or the back key pauses playback and saves position and duration for the next visit.
 */
package com.selmetix.online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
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

public class ElectronicActivity extends Activity implements ServiceConnection,
		OnClickListener {
	private LinearLayout backLayout;
	private ImageView backgroundImage;

	private ListView songList;
	TextView songNameView;
	TextView singerNameView;
	private ImageView coverImage;
	private TextView songCountView;
	private TextView loadingText;
	SeekBar progressSeekBar;
	ElectronicAdapter adapter;
	/**
	 * Replaced in loadSongUrls by the intent's parcelable list, so it can become null when the
	 * extra is absent.
	 */
	ArrayList<ElectronicBean> songs = new ArrayList<ElectronicBean>();

	/**
	 * Download URLs in the same order as songs; the next button indexes this list with
	 * currentIndex, so both lists must stay the same length.
	 */
	ArrayList<String> songUrls = new ArrayList<String>();
	ImageButton playButton;
	private ImageButton nextButton;
	ProgressBar loadingBar;

	MediaPlayer mediaPlayer;
	// 当前播发歌曲
	int currentIndex = 0;
	/**
	 * Read only in onCreate to choose between the two layouts.
	 */
	private int densityDpi;
	// 音乐下载目录
	String downloadDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/KKMusic/Download/";
	/**
	 * Position and duration in milliseconds, captured when leaving and committed as
	 * "electronicProgress" and "electronicMaxProgress"; onCreate reads them back into the seek
	 * bar.
	 */
	private int savedProgress = 0;
	private int savedMaxProgress = 0;
	/**
	 * Set true in onResume and false when the user leaves through the back row or the back key.
	 */
	boolean resumed = false;
	/*
	 * 是否已允许在非wlan网络下播放
	 */
	boolean mobilePlayAllowed = false;
	boolean pausedByNetwork = false;
	private ServiceToken serviceToken;
	/**
	 * 动态注册的广播，监听网络状态改变和播放进度更新
	 */
	private BroadcastReceiver networkReceiver = new ElectronicNetworkReceiver(this);

	/**
	 * Each listener object is built with this activity as its argument; showWarnDialog and the
	 * next button attach all four to mediaPlayer after prepareAsync.
	 */
	MediaPlayer.OnInfoListener infoListener = new ElectronicMediaInfoListener(this);

	MediaPlayer.OnErrorListener errorListener = new ElectronicMediaErrorListener(this);

	MediaPlayer.OnCompletionListener completionListener = new ElectronicMediaCompletionListener(this);

	MediaPlayer.OnPreparedListener preparedListener = new ElectronicMediaPreparedListener(this);

	/**
	 * Created during field initialisation on the thread that builds the activity; the play button
	 * posts progressUpdater to it when playback resumes.
	 */
	Handler handler = new Handler();
	Runnable progressUpdater = new ElectronicProgressUpdater(this);

	/**
	 * loadSongUrls must run before the title views are filled, because until then songs is still
	 * the empty list from the field initializer.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.densityDpi = metrics.densityDpi;
		// Screens at 240 dpi or less get the hdpi layout, and denser screens get the default
		// layout.
		if (this.densityDpi <= 240) {
			setContentView(R.layout.activity_electronic_hdpi);
		} else {
			setContentView(R.layout.activity_electronic);
		}
		loadSongUrls();
		backLayout = ((LinearLayout) findViewById(R.id.back_electronic));
		backgroundImage = ((ImageView) findViewById(R.id.electronicimage));
		songList = ((ListView) findViewById(R.id.electronic_list));
		songNameView = ((TextView) findViewById(R.id.song_name));
		singerNameView = ((TextView) findViewById(R.id.singer_name));
		// Restores the last selected row, which next goes on from, while it is still inside the
		// list that was passed in; otherwise currentIndex stays 0.
		int songitem = PreferenceManager.getDefaultSharedPreferences(this).getInt("ElectronicSongItem", currentIndex);
		if (songs != null && songitem < songs.size()) {
			currentIndex = songitem;
		}
		// The titles show the restored row. For example, a saved item of 3 with five songs shows
		// the fourth song; with no songs, the layout's own texts stay.
		if (songNameView != null) {
			if (songs != null && songs.size() > 0) {
				String songName = this.songs.get(currentIndex).getSongName().toString();
				songNameView.setText(songName);
			}
		}
		if (singerNameView != null) {
			if (songs != null && songs.size() > 0) {
				singerNameView.setText(songs.get(currentIndex).getSingerName().toString());
			}
		}
		songCountView = ((TextView) findViewById(R.id.song_count));
		if (songCountView != null && songs != null) {
			songCountView.setText(songs.size() + " songs");
		}
		playButton = ((ImageButton) findViewById(R.id.btn_play));
		nextButton = ((ImageButton) findViewById(R.id.btn_next));
		loadingText = ((TextView) findViewById(R.id.loading_text));
		if (loadingText != null) {
			loadingText.setText(getResources().getString(
					R.string.loading_songs));
		}
		coverImage = ((ImageView) findViewById(R.id.electronic_icon));
		if (coverImage != null) {
			coverImage.setImageResource(R.drawable.default_album_art);
		}
		progressSeekBar = ((SeekBar) findViewById(android.R.id.progress));
		loadingBar = ((ProgressBar) findViewById(R.id.roundprogressBar));
		// The seek bar is restored only when "isElectronicMusicPlay" is set; its max and position
		// come from what the back handlers saved, and both default to 0.
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean flag = defaultSharedPreferences.getBoolean(
				"isElectronicMusicPlay", false);
		if (flag) {
			if (progressSeekBar != null) {
				progressSeekBar.setMax(PreferenceManager
						.getDefaultSharedPreferences(this).getInt(
								"electronicMaxProgress", 0));
				progressSeekBar.setProgress(PreferenceManager
						.getDefaultSharedPreferences(this).getInt(
								"electronicProgress", 0));
			}
		}
		backLayout.setOnClickListener(this);
		// The background is the default album art blurred by FastBlur; if that returns null, the
		// image view keeps its layout content.
		Bitmap bitmap = FastBlur.doBlur(BitmapFactory.decodeResource(
				getResources(), R.drawable.default_album_art), 120, false);
		if (bitmap != null) {
			backgroundImage.setImageBitmap(bitmap);
		}
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The player comes from MediaPlayUtil rather than being created here; the music stream
		// type is set before any source is given.
		mediaPlayer = MediaPlayUtil.getElectronicMediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("update_progress");
		registerReceiver(networkReceiver, intentFilter);
	}

	/**
	 * Copies each song's download URL into songUrls in list order. It appends without clearing, so
	 * it relies on being called once per instance.
	 */
	private void loadSongUrls() {
		songs = getIntent().getParcelableArrayListExtra("songsData");
		if (songs != null && songs.size() > 0) {
			for (int i = 0; i < songs.size(); i++) {
				String songDownLoadUrl = songs.get(i)
						.getSongDownloadUrl();
				songUrls.add(songDownLoadUrl);
			}
		}
	}

	protected void onStart() {
		super.onStart();
		this.serviceToken = MusicUtils.bindToService(this, this);
	}

	protected void onStop() {
		super.onStop();
		// Unbinds whenever onStart's bind succeeded, even before the service has connected.
		if (this.serviceToken != null) {
			MusicUtils.unbindFromService(this.serviceToken);
		}
	}

	/**
	 * A new adapter is built on every resume, so the rows re-read download state and the
	 * highlighted row; the list view is handed over so updateItem can find visible rows.
	 */
	protected void onResume() {
		super.onResume();
		resumed = true;
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("ElectronicActivity");
		if (songs != null && songs.size() > 0) {
			adapter = new ElectronicAdapter(this, songs);
			this.adapter.setListView(songList);
			songList.setAdapter(this.adapter);
			songList.setOnItemClickListener(new ElectronicItemClickListener(this));
		}
	}

	/**
	 * Starts row i unless confirmation is needed. When Wi-Fi is off, mobile playback has not been
	 * allowed and no local file named after the song exists, a dialog is shown whose continue
	 * listener receives i. Otherwise the local file is played if present, else the song's URL. The
	 * index i must be valid for songs.
	 */
	protected void showWarnDialog(int i) {
		File file = new File(downloadDir
				+ songs.get(i).getSongName().toString()
				+ ".mp3");
		if (!NetworkUtil.isWifiEnabled(this) && !mobilePlayAllowed
				&& !file.exists()) {
			MaterialDialog materialDialog = new MaterialDialog(this);
			materialDialog
					.setMessage("It is not in wlan network，are you sure continue?");
			materialDialog.setCanceledOnTouchOutside(false);
			materialDialog.setPositiveButton("continue",
					new ElectronicPlayClickListener(this, i, materialDialog));
			materialDialog.setNegativeButton("cancel",
					new ElectronicPlayCancelListener(this, materialDialog));
			materialDialog.show();
		} else {
			try {
				if (this.mediaPlayer != null) {
					// reset puts the player back into the idle state, which setDataSource requires
					// after an earlier song.
					this.mediaPlayer.reset();
				}
				if (new File(downloadDir
						+ songs.get(i).getSongName()
								.toString() + ".mp3").exists()) {
					this.mediaPlayer
							.setDataSource(downloadDir
									+ songs.get(i)
											.getSongName().toString() + ".mp3");
				} else {
					this.mediaPlayer.setDataSource(songs
							.get(i).getSongDownloadUrl().toString());
				}
				// prepareAsync returns at once, so loadingBar is shown while the source loads.
				this.mediaPlayer.prepareAsync();
				this.mediaPlayer.setOnPreparedListener(this.preparedListener);
				this.mediaPlayer
						.setOnCompletionListener(this.completionListener);
				this.mediaPlayer.setOnErrorListener(this.errorListener);
				this.mediaPlayer.setOnInfoListener(this.infoListener);
				this.loadingBar.setVisibility(View.VISIBLE);
				this.songNameView.setText(songs.get(i)
						.getSongName().toString());
				this.singerNameView.setText(songs.get(i)
						.getSingerName());
				// The index, the saved "ElectronicSongItem" and the adapter refresh run only after
				// a source was set; any of the four caught exceptions skips them, leaving the
				// previous index and highlight. notifyDataSetChanged redraws the rows so the
				// adapter colours the new one.
				currentIndex = i;
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("ElectronicSongItem", currentIndex).commit();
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

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ElectronicActivity");
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play:
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			boolean electronicFlag = defaultSharedPreferences.getBoolean("isElectronicMusicPlay", false);
			// Play and pause act only when "isElectronicMusicPlay" is set; otherwise the tap does
			// nothing. Resuming reposts progressUpdater so the progress updates run again.
			if (electronicFlag) {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						playButton.setBackground(getResources().getDrawable(R.drawable.btn_playback_play_selector));
					} else {
						mediaPlayer.start();
						playButton.setBackground(getResources().getDrawable(R.drawable.btn_playback_pause_selector));
						handler.post(progressUpdater);
					}
				}
			}
			break;
		case R.id.btn_next:
			// 下载目录下的本地音乐文件
			File file = null;
			// 标记是否是最后一首歌曲，播放下一首
			if (currentIndex == songUrls.size() - 1) {
				// Wraps to the first song: with 5 URLs, index 4 becomes 0 and any other index goes
				// up by one.
				currentIndex = 0;
			} else {
				currentIndex++;
			}
			if (songs != null && songs.size() > 0) {
				file = new File(downloadDir
						+ songs.get(currentIndex)
								.getSongName().toString() + ".mp3");
			}
			// Uses the same Wi-Fi rule as showWarnDialog, but the continue listener gets no index
			// and works from currentIndex, which has already been advanced above.
			if (!NetworkUtil.isWifiEnabled(this) && !mobilePlayAllowed
					&& file != null && !file.exists()) {
				MaterialDialog materialDialog = new MaterialDialog(this);
				materialDialog
						.setMessage("It is not in wlan network，are you sure continue?");
				materialDialog.setCanceledOnTouchOutside(false);
				materialDialog.setPositiveButton("continue",
						new ElectronicNextSongClickListener(this, materialDialog));
				materialDialog.setNegativeButton("cancel",
						new ElectronicNextCancelListener(this, materialDialog));
				materialDialog.show();
			} else {
				try {
					if (songs != null && songs.size() > 0) {
						if (mediaPlayer != null) {
							mediaPlayer.reset();
						}
						if (new File(downloadDir
								+ songs.get(currentIndex)
										.getSongName().toString() + ".mp3")
								.exists()) {
							mediaPlayer
									.setDataSource(downloadDir
											+ songs
													.get(currentIndex)
													.getSongName().toString()
											+ ".mp3");
						} else {
							// Streams from songUrls rather than from the bean; loadSongUrls filled
							// it from the same beans in the same order.
							mediaPlayer.setDataSource(songUrls
									.get(currentIndex));
						}
						mediaPlayer.prepareAsync();
						mediaPlayer.setOnPreparedListener(this.preparedListener);
						mediaPlayer.setOnCompletionListener(this.completionListener);
						mediaPlayer.setOnErrorListener(this.errorListener);
						mediaPlayer.setOnInfoListener(this.infoListener);
						loadingBar.setVisibility(View.VISIBLE);
						songNameView.setText(songs.get(currentIndex).getSongName().toString());
						singerNameView.setText(songs.get(currentIndex).getSingerName());
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
						sp.edit().putInt("ElectronicSongItem", currentIndex).commit();
						adapter.notifyDataSetChanged();
					}
					// Sent after the songs check, so a tap with an empty list is still counted.
					MobclickAgent.onEvent(this, "cilck_electronic_para",
							"click_next");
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
		case R.id.back_electronic:
			// Position and duration are read after pausing and committed, so the next onCreate can
			// restore the seek bar when the play flag is set.
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				savedMaxProgress = mediaPlayer.getDuration();
				savedProgress = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("electronicProgress", savedProgress).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("electronicMaxProgress", savedMaxProgress)
						.commit();
			}
			resumed = false;
			finish();
			break;
		}
	}

	/**
	 * Runs the same pause, save and finish steps as the back row for the back key; every key
	 * event, back included, is then passed on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.mediaPlayer != null) {
				this.mediaPlayer.pause();
				this.savedMaxProgress = this.mediaPlayer.getDuration();
				this.savedProgress = this.mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("electronicProgress", this.savedProgress)
						.commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("electronicMaxProgress", this.savedMaxProgress)
						.commit();
			}
			this.resumed = false;
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Publishes the bound service through the static MusicUtils.mService; onServiceDisconnected
	 * clears it again.
	 */
	public void onServiceConnected(ComponentName name,
			IBinder binder) {
		MusicUtils.mService = IMusicService.Stub.asInterface(binder);
	}

	public void onServiceDisconnected(ComponentName name) {
		MusicUtils.mService = null;
	}
}
