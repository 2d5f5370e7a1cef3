/*
 * Shows the new-release songs passed in the launching Intent and plays one at a time through a
 * MediaPlayer, using a downloaded .mp3 under the external-storage download folder when it exists
 * and the song's URL otherwise. onCreate reads the songs and their URLs, restores the saved song
 * index and seek bar position from default SharedPreferences, and registers a receiver for
 * connectivity and "update_progress" broadcasts; onResume then attaches the list adapter.
 * showWarnDialog and the next button both reset the player, set a source, start async preparation
 * and store the chosen index, but first ask for confirmation when Wi-Fi is off, mobile play is not
 * allowed and no local file exists. Back saves position and duration before finishing, while
 * onStart and onStop bind and unbind the music service.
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

/**
 * Most fields are package-private and the listener, receiver and updater objects are all built
 * with this activity, so state such as currentIndex, mediaPlayer and the views is shared between
 * this class and those objects.
 */
public class NewReleasesActivity extends Activity implements
		ServiceConnection, View.OnClickListener {

	private LinearLayout backLayout;
	private ImageView backgroundView;
	private ListView songList;
	/**
	 * Replaced in collectSongUrls by the Intent extra, which can be null when "songsData" is
	 * missing, hence the null checks on songs throughout.
	 */
	ArrayList<NewReleasesBean> songs = new ArrayList<NewReleasesBean>();
	TextView songNameText;
	TextView singerNameText;
	ImageButton playButton;
	private ImageButton nextButton;
	MediaPlayer mediaPlayer;
	SeekBar progressSeekBar;
	ProgressBar loadingBar;
	private int screenDensity;
	NewReleasesAdapter adapter;
	private ServiceToken serviceToken;
	/**
	 * Parallel to songs: entry i is the download URL of songs.get(i), so both lists are indexed by
	 * currentIndex.
	 */
	ArrayList<String> songUrls = new ArrayList<String>();
	/**
	 * Index into songs of the shown or playing song; it is also stored under
	 * "NewReleasesSongItem", which the adapter reads to highlight that row.
	 */
	int currentIndex = 0;
	/**
	 * Local files are looked up here as song name plus ".mp3"; the adapter builds the same path.
	 */
	String downloadDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/";
	private int savedProgress = 0;
    private int savedMaxProgress= 0;
	boolean resumed = false;
	/**
	 * When true, the Wi-Fi confirmation dialog is skipped and songs stream over any connection.
	 */
	boolean mobilePlayAllowed = false;
	boolean pausedByNetwork = false;
	/**
	 * Created with the activity; registered in onCreate and unregistered in onDestroy, so it is
	 * live for the whole activity lifetime.
	 */
	private BroadcastReceiver receiver = new NewReleasesNetworkReceiver(NewReleasesActivity.this);
	private ImageView coverImage;
	private TextView songCountText;
	private TextView titleText;
	MediaPlayer.OnInfoListener infoListener = new NewReleasesInfoListener(NewReleasesActivity.this);
	MediaPlayer.OnErrorListener errorListener = new NewReleasesMediaErrorListener(NewReleasesActivity.this);
	MediaPlayer.OnCompletionListener completionListener = new NewReleasesCompletionListener(NewReleasesActivity.this);
	MediaPlayer.OnPreparedListener preparedListener = new NewReleasesPreparedListener(NewReleasesActivity.this);
	/**
	 * progressRunnable is posted here when playback is resumed from the play button.
	 */
	Handler progressHandler = new Handler();
	Runnable progressRunnable = new NewReleasesProgressUpdater(NewReleasesActivity.this);
	SeekBar.OnSeekBarChangeListener seekBarListener = new NewReleasesSeekBarListener(NewReleasesActivity.this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenDensity = outMetrics.densityDpi;
		// Screens at or below high density (240 dpi) get the low_ratio layout; a 320 dpi screen
		// gets the normal one.
		if (screenDensity <= DisplayMetrics.DENSITY_HIGH) {
			setContentView(R.layout.activity_new_releases_activity_low_ratio);
		} else {
			setContentView(R.layout.activity_new_releases_activity);
		}
		// Must run before the index restore and text setup below, which all read songs.
		collectSongUrls();
		backLayout = (LinearLayout) findViewById(R.id.new_releases_back);
		backgroundView = (ImageView) findViewById(R.id.new_release_cover_view);
		songList = (ListView) findViewById(R.id.new_releases_current_list);
		songNameText = (TextView)findViewById(R.id.pop_music_name);
		singerNameText = (TextView)findViewById(R.id.pop_music_musicfrom);
		
		// The stored "NewReleasesSongItem" index picks the shown song, which next goes on from,
		// while it is inside the passed list; otherwise currentIndex stays 0.
		int savedIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("NewReleasesSongItem", currentIndex);
		if (songs != null && savedIndex < songs.size()) {
			currentIndex = savedIndex;
		}
		// Skipped for an empty list, so get(currentIndex) is only called with at least one song.
		if (songNameText != null && songs != null && songs.size() > 0) {
			songNameText.setText(songs.get(currentIndex).getSongName().toString());
		}
		if (singerNameText != null && songs != null && songs.size() > 0) {
			singerNameText.setText(songs.get(currentIndex).getSingerName().toString());
		}
		songCountText = (TextView)findViewById(R.id.new_release_song_count);
		if (songCountText != null && songs != null) {
			// A list of 12 songs shows "12 songs"; with a null list the layout text is kept.
			songCountText.setText(songs.size() + " songs");
		}
		playButton = (ImageButton)findViewById(R.id.preview_play);
		nextButton = (ImageButton)findViewById(R.id.preview_next);
		titleText = (TextView)findViewById(R.id.new_isc_title);
		if (titleText != null) {
			titleText.setText(getResources().getString(R.string.new_isc_title));
		}
		coverImage = (ImageView)findViewById(R.id.new_release_cover);
		if (coverImage != null) {
			coverImage.setImageResource(R.drawable.new_release_cover);
		}
		progressSeekBar = (SeekBar)findViewById(android.R.id.progress);
		loadingBar = (ProgressBar)findViewById(R.id.id_progress_update);
		// The seek bar is restored only while "isNewReleaseMusicPlay" is set; max and progress are
		// the duration and position in milliseconds saved on back.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNewReleaseMusicPlay", false) && progressSeekBar != null) {
			progressSeekBar.setMax(PreferenceManager.getDefaultSharedPreferences(this).getInt("newReleaseMaxProgress", 0));
			progressSeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("newReleaseProgress", 0));
		}
		backLayout.setOnClickListener(this);
		Bitmap blurBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.album_bg);
		// Blur radius 120; when the result is null the layout's own background stays.
		blurBitmap = FastBlur.doBlur(blurBitmap, 120, false);
		if (blurBitmap != null)
			backgroundView.setImageBitmap(blurBitmap);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The player comes from MediaPlayUtil rather than being created here.
		mediaPlayer = MediaPlayUtil.getNewReleaseMediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("update_progress");
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * Appends to songUrls, so it is meant to run once; it is only called from onCreate.
	 */
	private void collectSongUrls() {
		songs = getIntent().getParcelableArrayListExtra("songsData");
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
        // Bound on every start; onStop unbinds whenever this bind succeeded.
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
		resumed = true;
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("NewReleasesActivity");
		// A new adapter is built on every resume; setListView lets its updateItem locate visible
		// rows.
		if (songs != null && songs.size() > 0) {
			adapter = new NewReleasesAdapter(this, songs);
			adapter.setListView(songList);
			songList.setAdapter(adapter);
			songList.setOnItemClickListener(new NewReleasesItemClickListener(NewReleasesActivity.this));
		}
	}
	
	/**
	 * Plays the song at position, or first shows a dialog whose continue listener is given the
	 * same position.
	 */
	protected void showWarnDialog(int position) {
		File file = new File(downloadDir
				+ songs.get(position).getSongName().toString() + ".mp3");
		// All three must hold for the dialog: no Wi-Fi, mobile play not allowed, and no downloaded
		// file.
		if (!NetworkUtil.isWifiEnabled(this) && !mobilePlayAllowed && !file.exists()) {
			final MaterialDialog dialog = new MaterialDialog(NewReleasesActivity.this);
			dialog.setMessage("It is not in wlan network，are you sure continue?");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setPositiveButton(
					"continue",
					new NewReleasesPlayClickListener(NewReleasesActivity.this, position, dialog));
			dialog.setNegativeButton("cancel", new NewReleasesPlayCancelListener(NewReleasesActivity.this, dialog));
			dialog.show();
		} else {
			try {
				// reset puts the player back to idle, which setDataSource requires.
				if (mediaPlayer != null)
					mediaPlayer.reset();
				if (new File(downloadDir
						+ songs.get(position).getSongName().toString() + ".mp3").exists())
					mediaPlayer.setDataSource(downloadDir
							+ songs.get(position).getSongName().toString()
							+ ".mp3");
				else
					mediaPlayer.setDataSource(songs.get(position).getSongDownloadUrl().toString());
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);
				// The loading bar stays visible while the player prepares asynchronously.
				loadingBar.setVisibility(View.VISIBLE);
				songNameText.setText(songs.get(position).getSongName().toString());
				singerNameText.setText(songs.get(position).getSingerName());
				currentIndex = position;
				// The index is committed before notifyDataSetChanged so that getView, which reads
				// this preference, highlights the new row.
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("NewReleasesSongItem", currentIndex).commit();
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
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("NewReleasesActivity");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pauses and stores duration and position in milliseconds, which onCreate restores into
		// the seek bar next time.
		case R.id.new_releases_back:
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				savedMaxProgress = mediaPlayer.getDuration();
			    savedProgress = mediaPlayer.getCurrentPosition();
				// 保存播放进度
			    PreferenceManager
					.getDefaultSharedPreferences(NewReleasesActivity.this)
					.edit().putInt("newReleaseProgress", savedProgress).commit();
			    PreferenceManager
				.getDefaultSharedPreferences(NewReleasesActivity.this)
				.edit().putInt("newReleaseMaxProgress", savedMaxProgress).commit();
			}
			resumed = false;
			finish();
			break;
		case R.id.preview_play:
			// 播放或暂停
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNewReleaseMusicPlay", false) &&
					mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playButton.setBackground(getResources().getDrawable(R.drawable.new_play));
				} else {
					mediaPlayer.start();
					playButton.setBackground(getResources().getDrawable(R.drawable.new_pause));
					// Posting the runnable restarts progress updates whenever playback resumes.
					progressHandler.post(progressRunnable);
				}
			}
			break;
		case R.id.preview_next:
			// Wraps around: with 4 URLs, index 3 goes to 0 and any other index goes up by one. The
			// index moves before any dialog, so the dialog's continue listener works from the new
			// value.
			if (currentIndex == (songUrls.size() - 1)) {
				currentIndex = 0;
			} else
				currentIndex++;
			File file = null;
			if (songs != null && songs.size()>0) {
				file= new File(downloadDir
						+ songs.get(currentIndex).getSongName().toString() + ".mp3");
			}
			// file stays null for an empty list, which skips the dialog; the else branch then only
			// logs the analytics event.
			if (!NetworkUtil.isWifiEnabled(this) && !mobilePlayAllowed && file != null && !file.exists()) {
				final MaterialDialog dialog = new MaterialDialog(NewReleasesActivity.this);
				dialog.setMessage("It is not in wlan network，are you sure continue?");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setPositiveButton(
						"continue",
						new NewReleasesNextClickListener(NewReleasesActivity.this, dialog));
				dialog.setNegativeButton("cancel", new NewReleasesNextCancelListener(NewReleasesActivity.this, dialog));
				dialog.show();
			} else {
			    // 播放下一篇
				try {
					if (songs != null && songs.size() > 0) {
						if (mediaPlayer != null)
							mediaPlayer.reset();
						if (new File(downloadDir + songs.get(currentIndex).getSongName().toString()
								+ ".mp3").exists())
							mediaPlayer
									.setDataSource(downloadDir + songs.get(currentIndex).getSongName().toString()
											+ ".mp3");
						else
							mediaPlayer.setDataSource(songUrls.get(currentIndex));
						mediaPlayer.prepareAsync();
						mediaPlayer.setOnPreparedListener(preparedListener);
						mediaPlayer.setOnCompletionListener(completionListener);
						mediaPlayer.setOnErrorListener(errorListener);
						mediaPlayer.setOnInfoListener(infoListener);
						loadingBar.setVisibility(View.VISIBLE);
						songNameText.setText(songs.get(currentIndex).getSongName().toString());
						singerNameText.setText(songs.get(currentIndex).getSingerName());
						PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("NewReleasesSongItem", currentIndex).commit();
						adapter.notifyDataSetChanged();
					}
					// Logged on every next press that reaches this branch, even with an empty
					// list.
					MobclickAgent.onEvent(NewReleasesActivity.this, "click_new_releases_para", "click_next");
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
		// Saves progress just like the back button, then still passes the key to super so default
		// back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				savedMaxProgress = mediaPlayer.getDuration();
				savedProgress = mediaPlayer.getCurrentPosition();
				// 保存播放进度
				PreferenceManager
						.getDefaultSharedPreferences(NewReleasesActivity.this)
						.edit().putInt("newReleaseProgress", savedProgress).commit();
				PreferenceManager
				.getDefaultSharedPreferences(NewReleasesActivity.this)
				.edit().putInt("newReleaseMaxProgress", savedMaxProgress).commit();
			}
			resumed = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder is kept in the static MusicUtils.mService.
		MusicUtils.mService = IMusicService.Stub.asInterface(binder);
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		MusicUtils.mService = null;
	}
}
