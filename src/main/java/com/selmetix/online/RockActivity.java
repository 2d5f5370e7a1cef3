/*
 * Plays songs passed in the intent extra "songsData" on a shared MediaPlayer, showing title,
 * artist, a song list and a blurred background. onCreate reads the songs, builds the parallel URL
 * list, restores the last song index and saved progress from default shared preferences and
 * registers a receiver for connectivity and download progress broadcasts; onResume builds the list
 * adapter. Starting a song, from the list or via next, resets the player, prefers a downloaded
 * file over the URL, prepares asynchronously and stores the index under "RockSongItem", which the
 * adapter uses to highlight the row. Leaving via back saves position and duration.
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
import android.view.View.OnClickListener;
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

public class RockActivity extends Activity implements ServiceConnection,
		OnClickListener {
	private ServiceToken mToken;
	private LinearLayout backLayout;
	private ListView songList;
	private ImageView backgroundImage;
	TextView songNameText;
	TextView singerNameText;
	private TextView titleText;
	private ImageView albumImage;
	ImageButton playButton;
	private ImageButton nextButton;
	MediaPlayer mediaPlayer;
	SeekBar seekBar;
	ProgressBar loadingBar;
	private TextView songCountText;
	private int densityDpi;
	RockAdapter adapter;
    /**
     * loadSongUrls replaces this with the intent's list, which is null when the extra is missing,
     * hence the null checks throughout.
     */
    ArrayList<RockBean> songs = new ArrayList<RockBean>();
    /**
     * Download URLs in the same order as songs, so one index picks the same song in both; next
     * uses its size for wrap-around.
     */
    ArrayList songUrls = new ArrayList();
	/**
	 * Index of the song shown and last started; the restore check and next's wrap keep it within
	 * songs.
	 */
	int currentIndex = 0;
	/**
	 * A downloaded song is looked up here as its name plus ".mp3"; RockAdapter builds the same
	 * path to decide whether a row still offers downloading.
	 */
	String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/";
	/**
	 * Milliseconds written to "rockProgress" and "rockMaxProgress" when leaving via back; onCreate
	 * restores them into the seek bar.
	 */
	private int savedPosition = 0;
	private int savedDuration = 0;
	/**
	 * True from onResume until the user leaves via back.
	 */
	boolean isActive = false;
	/**
	 * Only read in this class: while false, starting a song that has no downloaded file and no
	 * Wi-Fi asks for confirmation first.
	 */
	boolean mobilePlayAllowed = false;
	boolean pausedByNetwork = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver networkReceiver = new RockNetworkReceiver(this);
	
	MediaPlayer.OnInfoListener infoListener = new RockInfoListener(this);

	MediaPlayer.OnErrorListener errorListener = new RockMediaErrorListener(this);

	MediaPlayer.OnCompletionListener completionListener = new RockCompletionListener(
			this);

	MediaPlayer.OnPreparedListener preparedListener = new RockPreparedListener(
			this);
	
	/**
	 * Created with the activity on the main thread, so progressTask runs there.
	 */
	Handler handler = new Handler();
	
	Runnable progressTask = new RockProgressUpdater(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Screen density picks the layout: 240 dpi or less (e.g. 240) gets rock_lay_hdpi, anything
		// above (e.g. 320) gets rock_lay.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		densityDpi = metric.densityDpi;

		if (densityDpi <= 240) {
			setContentView(R.layout.rock_lay_hdpi);
		} else {
			setContentView(R.layout.rock_lay);
		}
		// Must run before the restore below, which reads songs.
		loadSongUrls();
		backLayout = (LinearLayout) findViewById(R.id.rock_back_lay);
		backgroundImage = (ImageView) findViewById(R.id.rock_content_bg);
		songList = (ListView) findViewById(R.id.rock_song_list);
		songNameText = (TextView) findViewById(R.id.rock_item_title);
		singerNameText = (TextView) findViewById(R.id.rock_item_artist);
		// The saved "RockSongItem" index chooses the shown song, which next goes on from, while it
		// is inside the passed list; otherwise currentIndex stays 0.
		int savedIndex = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("RockSongItem", currentIndex);
		if (songs != null && savedIndex < songs.size()) {
			currentIndex = savedIndex;
		}
		// The size check avoids get() on an empty list; currentIndex is already in range from the
		// check above.
		if (songNameText != null && songs != null && songs.size() > 0) {
			songNameText.setText(songs.get(currentIndex)
					.getSongName().toString());
		}
		if (singerNameText != null && songs != null && songs.size() > 0) {
			singerNameText.setText(songs.get(currentIndex)
					.getSingerName().toString());
		}
		songCountText = (TextView) findViewById(R.id.rock_song_count);
		if (songCountText != null && songs != null) {
			// With 12 songs the text reads "12 songs".
			songCountText.setText(new StringBuilder().append(songs.size())
					.append(" songs").toString());
		}
		playButton = (ImageButton) findViewById(R.id.rock_pause);
		nextButton = (ImageButton) findViewById(R.id.rock_next);
		titleText = (TextView) findViewById(R.id.rock_title);
		if (titleText != null) {
			titleText.setText(getResources().getString(R.string.rock_title));
		}
		albumImage = (ImageView) findViewById(R.id.rock_album_art);
		if (albumImage != null) {
			albumImage.setImageResource(R.drawable.app_music_logo_1);
		}
		seekBar = (SeekBar) findViewById(android.R.id.progress);
		loadingBar = (ProgressBar) findViewById(R.id.rock_progress);
		// Saved progress is restored only once "isRockMusicPlay" has been set; the same flag gates
		// the play/pause button.
		if (PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("isRockMusicPlay", false)) {
			if (seekBar != null) {
				seekBar.setMax(PreferenceManager.getDefaultSharedPreferences(this).getInt("rockMaxProgress", 0));
				seekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(
						this).getInt("rockProgress", 0));
			}
		}
		backLayout.setOnClickListener(this);
		
		Bitmap bitmapBg = FastBlur.doBlur(BitmapFactory.decodeResource(getResources(), R.drawable.app_music_logo_1), 120, false);
		// A null blur result leaves the background image as laid out.
		if (bitmapBg != null) {
			backgroundImage.setImageBitmap(bitmapBg);
		}
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The player comes from MediaPlayUtil; this same instance is reset and reused for every
		// song.
		mediaPlayer = MediaPlayUtil.getRockMediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// One receiver gets both connectivity changes and "update_progress" download broadcasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("update_progress");
		registerReceiver(networkReceiver, filter);
	}
	
	/**
	 * Copies each song's download URL into songUrls in list order; a missing or empty extra leaves
	 * songUrls empty.
	 */
	@SuppressWarnings("unchecked")
	private void loadSongUrls() {
		songs = getIntent().getParcelableArrayListExtra("songsData");
		if (songs != null && songs.size() > 0) {
			for (int i = 0; i < songs.size(); i++) {
				String songUrl = songs.get(i).getSongDownloadUrl();
				songUrls.add(songUrl);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Bound in onStart and unbound in onStop; unbinding is skipped only when the bind
		// failed.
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
		
		MobclickAgent.onResume(this);
	    MobclickAgent.onPageStart("RockActivity"); 
		
		// A new adapter is built on every resume and given the list view, which updateItem needs
		// to find visible rows; with no songs the list gets no adapter.
		if (songs != null && songs.size() > 0) {
			adapter = new RockAdapter(this, songs);
			adapter.setListView(songList);
			songList.setAdapter(adapter);
			songList.setOnItemClickListener(new RockItemClickListener(this));
		}
	}

	/**
	 * Starts song pos, which must be a valid index into songs. Without Wi-Fi, mobile play not
	 * allowed and no downloaded file, it only shows a confirmation dialog whose listeners receive
	 * pos and the dialog.
	 */
	protected void showWarnDialog(final int pos) {
		File file = new File(downloadDir + songs.get(pos).getSongName().toString() + ".mp3");
		if ((!NetworkUtil.isWifiEnabled(RockActivity.this)) && !mobilePlayAllowed && !file.exists()) {
			final MaterialDialog dialog = new MaterialDialog(RockActivity.this);
			dialog.setMessage("It is not in wlan network，are you sure continue?");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setPositiveButton("continue", new RockPlaySongClickListener(this, pos, dialog));
			dialog.setNegativeButton("cancel", new RockPlayCancelListener(this, dialog));
			dialog.show();
		} else {

			try {
				if (mediaPlayer != null) {
					// Reset returns the shared player to idle so a new data source can be set,
					// whatever it held before.
					mediaPlayer.reset();
				}
				// A downloaded file wins over streaming, so such songs play without network.
				if (new File(downloadDir+songs.get(pos).getSongName().toString()+".mp3").exists()) {
					mediaPlayer.setDataSource(downloadDir+songs.get(pos).getSongName().toString()+".mp3");
				} else {
					mediaPlayer.setDataSource(songs.get(pos).getSongDownloadUrl().toString());
				}
			
				// prepareAsync returns at once, so nothing is playing when this method ends; the
				// listeners set next handle what follows.
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);

				loadingBar.setVisibility(View.VISIBLE);
				songNameText.setText(songs.get(pos).getSongName()
						.toString());
				singerNameText.setText(songs.get(pos)
						.getSingerName());
				// The index and "RockSongItem" change only after the data source is accepted; an
				// exception above leaves both on the old song.
				currentIndex = pos;
				PreferenceManager
						.getDefaultSharedPreferences(this)
						.edit()
						.putInt("RockSongItem",
								currentIndex).commit();
				// Redraws the rows so the adapter's highlight moves to the newly saved index.
				adapter.notifyDataSetChanged();
				
			} catch (IllegalArgumentException e) {
				// Any setup failure is only printed; the loading bar, texts and index stay as
				// before.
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
	    MobclickAgent.onPageEnd("RockActivity"); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rock_back_lay:
			// Pausing first fixes the position being saved; both values go to preferences that
			// onCreate restores.
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				savedDuration = mediaPlayer.getDuration();
				savedPosition = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("rockProgress", savedPosition).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("rockMaxProgress", savedDuration).commit();
			}
			isActive = false;
			finish();
			break;
		case R.id.rock_pause:
			// Play/pause acts only after "isRockMusicPlay" is set; otherwise the tap does nothing.
			if (PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("isRockMusicPlay", false)) {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						playButton.setBackground(getResources()
								.getDrawable(R.drawable.app_player_play));
					} else {
						mediaPlayer.start();
						playButton
								.setBackground(getResources()
										.getDrawable(
												R.drawable.app_player_pause));
						// Resuming play restarts the progress updates on the main handler.
						handler.post(progressTask);
					}
				}
			}
			break;
		case R.id.rock_next:
			// Wraps to the first song after the last, e.g. with 3 URLs index 2 goes to 0 and index
			// 1 goes to 2.
			if (currentIndex == (songUrls.size() - 1)) {
				currentIndex = 0;
			} else {
				currentIndex++;
			}
			// file stays null with no songs, which skips the dialog below.
			File file = null;
			if (songs != null && songs.size() > 0) {
				file = new File(downloadDir + songs.get(currentIndex).getSongName().toString() + ".mp3");
			}
			// Same rule as showWarnDialog for the new index; currentIndex has already moved on
			// when the dialog appears, and its listeners get only the activity and dialog.
			if ((!NetworkUtil.isWifiEnabled(RockActivity.this)) && !mobilePlayAllowed && file != null && !file.exists()) {
				final MaterialDialog dialog = new MaterialDialog(RockActivity.this);
				dialog.setMessage("It is not in wlan network，are you sure continue?");
				dialog.setCanceledOnTouchOutside(false);
				
					dialog.setPositiveButton("continue", new RockNextClickListener(this, dialog));
					dialog.setNegativeButton("cancel", new RockNextCancelListener(this, dialog));
				dialog.show();
			} else {

				try {
					if (songs != null && songs.size() > 0) {
						if (mediaPlayer != null) {
							mediaPlayer.reset();
						}
						if (new File(downloadDir+songs.get(currentIndex).getSongName().toString()+".mp3").exists()) {
							mediaPlayer.setDataSource(downloadDir+songs.get(currentIndex).getSongName().toString()+".mp3");
						} else {
							// Streams from songUrls, filled in loadSongUrls, rather than from the
							// bean as showWarnDialog does.
							mediaPlayer.setDataSource((String)songUrls.get(currentIndex));
						}
					
						mediaPlayer.prepareAsync();
						mediaPlayer.setOnPreparedListener(preparedListener);
						mediaPlayer.setOnCompletionListener(completionListener);
						mediaPlayer.setOnErrorListener(errorListener);
						mediaPlayer.setOnInfoListener(infoListener);
						loadingBar.setVisibility(View.VISIBLE);
						songNameText.setText(songs.get(currentIndex)
								.getSongName().toString());
						singerNameText.setText(songs
								.get(currentIndex).getSingerName());
						PreferenceManager.getDefaultSharedPreferences(
								this)
								.edit()
								.putInt("RockSongItem",
										currentIndex)
								.commit();
						adapter.notifyDataSetChanged();
					}
					
					// Logged for every next press that reaches this branch, even with no songs.
					MobclickAgent.onEvent(this, "click_rock_para", "click_next"); 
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves progress the same way as the back layout before finishing, and the event
		// still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				savedDuration = mediaPlayer.getDuration();
				savedPosition = mediaPlayer.getCurrentPosition();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("rockProgress", savedPosition).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("rockMaxProgress", savedDuration).commit();
			}
			isActive = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service interface is kept in a static field of MusicUtils, shared beyond this
		// activity, and cleared on disconnect.
		MusicUtils.mService = IMusicService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		MusicUtils.mService = null;
	}
}
