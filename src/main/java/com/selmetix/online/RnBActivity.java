/*
 * Plays a list of songs handed in through the intent extra "songsData" on a MediaPlayer obtained
 * from MediaPlayUtil, and shows the songs in a list backed by RnbAdapter. onCreate restores the
 * last song index from default SharedPreferences, and the seek bar too when "isRnbMusicPlay" is
 * set, then registers a receiver for connectivity changes and the "update_progress" action. A song
 * is started from showWarnDialog or the next button: each takes the downloaded mp3 under
 * downloadDir when it exists and the stream URL otherwise, prepares it asynchronously, and stores
 * the index as "RnbSongItem", which the adapter reads to highlight that row. Leaving through the
 * back layout or the back key pauses playback and saves position and duration for the next
 * onCreate. The listener and runnable objects are built with this activity and share its
 * package-private fields.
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

public class RnBActivity extends Activity implements ServiceConnection,
        View.OnClickListener {

    /**
     * After loadSongsFromIntent this list runs parallel to songUrls, so index i of songUrls is the
     * download URL of songs[i]. The field is replaced by the intent extra, so it is null when that
     * extra is absent.
     */
    ArrayList songs = new ArrayList();
    /**
     * Filled in the same order as songs; the next button wraps by its size and streams from it.
     */
    ArrayList songUrls = new ArrayList();
    private LinearLayout backLayout;
    private ImageView backgroundImage;
    private TextView hintText;
    private ImageView coverImage;
    private ListView songList;
    private int screenDensity;
    private TextView songCountView;
    /**
     * Index into songs of the song last started; the listener objects can reach it through this
     * activity.
     */
    int currentIndex = 0;
    TextView songNameView;
    TextView singerNameView;
    RnbAdapter adapter;
    /**
     * A song's local file is this directory plus its song name plus ".mp3". RnbAdapter builds the
     * same path on its own, so the two must change together.
     */
    String downloadDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/KKMusic/Download/";
    private ServiceToken serviceToken;
    ImageButton playButton;
    private ImageButton nextButton;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    ProgressBar loadingBar;
    /**
     * Position and duration in milliseconds, as MediaPlayer reports them, written to "rnbProgress"
     * and "rnbMaxProgress" when leaving.
     */
    private int savedProgress = 0;
    private int savedDuration = 0;
    /**
     * Set true in onResume and false just before each finish below.
     */
    boolean resumed = false;
    boolean pausedByNetwork = false;
    /**
     * When true, both showWarnDialog and the next button skip the off-wifi confirmation dialog.
     */
    boolean mobilePlayAllowed = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver networkReceiver = new RnbNetworkReceiver(this);

    MediaPlayer.OnInfoListener infoListener = new RnbInfoListener(this);

    MediaPlayer.OnErrorListener errorListener = new RnbMediaErrorListener(this);

    MediaPlayer.OnCompletionListener completionListener = new RnbCompletionListener(
            this);

    MediaPlayer.OnPreparedListener preparedListener = new RnbPreparedListener(
            this);

    /**
     * Created while the activity is constructed, so it posts to the main thread; progressRunnable
     * is posted here when the play button resumes playback.
     */
    Handler handler = new Handler();
    Runnable progressRunnable = new RnbProgressUpdater(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Density picks the layout: at or below DENSITY_HIGH (240 dpi) the hdpi layout is used, so
        // a 320 dpi screen gets the default one.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenDensity = metric.densityDpi;
        if (screenDensity <= DisplayMetrics.DENSITY_HIGH) {
            setContentView(R.layout.music_rnb_hdpi);
        } else {
            setContentView(R.layout.music_rnb_default);
        }
        // Songs must be loaded before the views below, which read songs and currentIndex.
        loadSongsFromIntent();
        backLayout = (LinearLayout) findViewById(R.id.rnb_back_layout);
        backgroundImage = (ImageView) findViewById(R.id.rnb_background_image);
        songList = (ListView) findViewById(R.id.rnb_list);
        songNameView = (TextView) findViewById(R.id.rnb_song_name);
        singerNameView = (TextView) findViewById(R.id.rnb_singer_name);
        // The last played index is restored from "RnbSongItem" while it is inside the passed
        // list, so next goes on from it; otherwise currentIndex stays 0.
        int savedIndex = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("RnbSongItem", currentIndex);
        if (songs != null && savedIndex < songs.size()) {
            currentIndex = savedIndex;
        }
        // The size check keeps get(currentIndex) off an empty list.
        if (songNameView != null && songs != null && songs.size() > 0) {
            songNameView.setText(((RnBBean) songs.get(currentIndex))
                    .getSongName().toString());
        }
        if (singerNameView != null && songs != null && songs.size() > 0) {
            singerNameView.setText(((RnBBean) songs.get(currentIndex))
                    .getSingerName().toString());
        }
        songCountView = (TextView) findViewById(R.id.rnb_count);
        if (songCountView != null && songs != null) {
            songCountView.setText(songs.size() + " songs");
        }
        playButton = (ImageButton) findViewById(R.id.rnb_play);
        nextButton = (ImageButton) findViewById(R.id.rnb_next);
        hintText = (TextView) findViewById(R.id.rnb_hint);
        if (hintText != null) {
            hintText.setText(getResources().getString(
                    R.string.jingdian_rnb_hint));
        }
        coverImage = (ImageView) findViewById(R.id.rnb_cover);
        if (coverImage != null) {
            coverImage.setImageResource(R.drawable.default_cover_small);
        }
        seekBar = (SeekBar) findViewById(android.R.id.progress);
        loadingBar = (ProgressBar) findViewById(R.id.download_progress);
        // The seek bar values come from the last exit through the back layout or the back key, and
        // are shown only while the "isRnbMusicPlay" flag is set.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "isRnbMusicPlay", false)) {
            if (seekBar != null) {
                seekBar.setMax(PreferenceManager.getDefaultSharedPreferences(
                        this).getInt("rnbMaxProgress", 0));
                seekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(
                        this).getInt("rnbProgress", 0));
            }
        }
        backLayout.setOnClickListener(this);
        // The default cover is blurred with radius 120 (100 * 1.2) for the background; a null
        // result leaves the image view unchanged.
        Bitmap afterBlurBitmap = FastBlur.doBlur(BitmapFactory.decodeResource(
                getResources(), R.drawable.default_cover_small),
                (int) (100 * 1.2f), false);
        if (afterBlurBitmap != null) {
            backgroundImage.setImageBitmap(afterBlurBitmap);
        }
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The player is obtained from MediaPlayUtil, not created here; each play path below resets
        // and reuses it.
        mediaPlayer = MediaPlayUtil.getRnBMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("update_progress");
        // Connectivity changes and "update_progress" broadcasts both arrive at networkReceiver.
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Copies each song's download URL into songUrls in list order. A missing extra leaves songs
     * null and songUrls empty.
     */
    private void loadSongsFromIntent() {
        songs = getIntent().getParcelableArrayListExtra("songsData");
        if (songs != null && songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                String url = ((RnBBean) songs.get(i)).getSongDownloadUrl();
                songUrls.add(url);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds on each start. The token is kept so that onStop can release this same binding.
        serviceToken = MusicUtils.bindToService(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding is skipped only when the bind failed.
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("RnBActivity");
        // The adapter is rebuilt on every resume and given the list view, so that its updateItem
        // can reach visible rows.
        if (songs != null && songs.size() > 0) {
            adapter = new RnbAdapter(RnBActivity.this, songs);
            adapter.setListView(songList);
            songList.setAdapter(adapter);
            songList.setOnItemClickListener(new RnbItemClickListener(this));
        }
    }

    /**
     * Plays the song at position. When the device is off wifi, the user has not opted in through
     * mobilePlayAllowed and no local file exists, the song is not played. A confirmation dialog is
     * shown instead, and its continue button passes position on to RnbPlayClickListener.
     */
    protected void showWarnDialog(int position) {
        // The else branch checks this same path again before it picks the data source.
        File file = new File(downloadDir
                + ((RnBBean) songs.get(position)).getSongName().toString()
                + ".mp3");
        // Ask before streaming a song that is not downloaded while off wifi
        if (!NetworkUtil.isWifiEnabled(this) && !mobilePlayAllowed && !file.exists()) {
            MaterialDialog mMaterialDialog;
            mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog
                    .setMessage("It is not in wlan network\uff0care you sure continue?");
            mMaterialDialog.setCanceledOnTouchOutside(false);
            mMaterialDialog.setPositiveButton("continue", new RnbPlayClickListener(this,
                    position, mMaterialDialog));
            mMaterialDialog.setNegativeButton("cancel", new RnbPlayCancelListener(this,
                    mMaterialDialog));
            mMaterialDialog.show();
        } else {
            try {
                if (mediaPlayer != null) {
                    // reset returns the shared player to the idle state, which setDataSource
                    // requires even while a song is playing or preparing.
                    mediaPlayer.reset();
                }
                if (new File(downloadDir
                        + ((RnBBean) songs.get(position)).getSongName()
                        .toString() + ".mp3").exists()) {
                    mediaPlayer.setDataSource(downloadDir
                            + ((RnBBean) songs.get(position)).getSongName()
                            .toString() + ".mp3");
                } else {
                    mediaPlayer.setDataSource(((RnBBean) songs.get(position))
                            .getSongDownloadUrl().toString());
                }
                // prepareAsync returns at once and preparation finishes through preparedListener,
                // so the loading bar is shown in the meantime.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnInfoListener(infoListener);
                loadingBar.setVisibility(View.VISIBLE);
                songNameView.setText(((RnBBean) songs.get(position))
                        .getSongName().toString());
                singerNameView.setText(((RnBBean) songs.get(position))
                        .getSingerName());
                // currentIndex and "RnbSongItem" change only after setDataSource and prepareAsync
                // have succeeded. On any caught exception the trace is printed and the previous
                // index and texts stay.
                currentIndex = position;
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putInt("RnbSongItem", currentIndex).commit();
                // Redraws the rows so the highlight moves to the newly stored "RnbSongItem".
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
        MobclickAgent.onPageEnd("RnBActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rnb_back_layout:
                // Saves the paused position and duration so the next onCreate can restore the seek
                // bar. commit writes synchronously, before finish runs.
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    savedDuration = mediaPlayer.getDuration();
                    savedProgress = mediaPlayer.getCurrentPosition();
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putInt("rnbProgress", savedProgress).commit();
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putInt("rnbMaxProgress", savedDuration).commit();
                }
                resumed = false;
                finish();
                break;
            case R.id.rnb_play:
                // Play and pause toggle only while the "isRnbMusicPlay" flag is set; otherwise the
                // click does nothing.
                if (PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("isRnbMusicPlay", false)) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            playButton.setBackground(getResources().getDrawable(
                                    R.drawable.music_play_selector));
                        } else {
                            mediaPlayer.start();
                            playButton
                                    .setBackground(getResources().getDrawable(
                                            R.drawable.music_pause_selector));
                            // Progress updates restart each time playback resumes from this
                            // button.
                            handler.post(progressRunnable);
                        }
                    }
                }
                break;
            case R.id.rnb_next:
                // Wraps to the first song after the last: with 3 songs, index 2 becomes 0 and
                // index 1 becomes 2. The index moves before the wifi check, so it already names
                // the new song when the dialog appears.
                if (currentIndex == (songUrls.size() - 1)) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                // file stays null for an empty list, and the null check below then skips the
                // dialog.
                File file = null;
                if (songs != null && songs.size() > 0) {
                    file = new File(downloadDir
                            + ((RnBBean) songs.get(currentIndex)).getSongName()
                            .toString() + ".mp3");
                }
                if (!NetworkUtil.isWifiEnabled(this) && !mobilePlayAllowed && file != null && !file.exists()) {
                    MaterialDialog mMaterialDialog;
                    mMaterialDialog = new MaterialDialog(this);
                    mMaterialDialog
                            .setMessage("It is not in wlan network\uff0care you sure continue?");
                    mMaterialDialog.setCanceledOnTouchOutside(false);
                    mMaterialDialog
                            .setPositiveButton("continue", new RnbNextClickListener(this,
                                    mMaterialDialog));
                    mMaterialDialog.setNegativeButton("cancel", new RnbNextCancelListener(this,
                            mMaterialDialog));
                    mMaterialDialog.show();
                } else {
                    try {
                        if (songs != null && songs.size() > 0) {
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                            }

                            if (new File(downloadDir
                                    + ((RnBBean) songs.get(currentIndex))
                                    .getSongName().toString() + ".mp3")
                                    .exists()) {
                                mediaPlayer.setDataSource(downloadDir
                                        + ((RnBBean) songs.get(currentIndex))
                                        .getSongName().toString() + ".mp3");
                            } else {
                                // Unlike showWarnDialog, this path reads the stream URL from
                                // songUrls.
                                mediaPlayer.setDataSource((String) songUrls
                                        .get(currentIndex));
                            }
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(preparedListener);
                            mediaPlayer
                                    .setOnCompletionListener(completionListener);
                            mediaPlayer.setOnErrorListener(errorListener);
                            mediaPlayer.setOnInfoListener(infoListener);
                            loadingBar.setVisibility(View.VISIBLE);
                            songNameView.setText(((RnBBean) songs
                                    .get(currentIndex)).getSongName()
                                    .toString());
                            singerNameView
                                    .setText(((RnBBean) songs.get(currentIndex))
                                            .getSingerName());
                            // currentIndex was already advanced before the try, so if
                            // setDataSource fails the index stays moved but is not stored.
                            PreferenceManager.getDefaultSharedPreferences(this)
                                    .edit()
                                    .putInt("RnbSongItem", currentIndex)
                                    .commit();
                            adapter.notifyDataSetChanged();

                        }
                        // The analytics event is logged whenever the block completes, even when
                        // the list is empty.
                        MobclickAgent.onEvent(RnBActivity.this,
                                "click_RnB_para", "click_next");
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does the same save as a click on the back layout before finishing.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                savedDuration = mediaPlayer.getDuration();
                savedProgress = mediaPlayer.getCurrentPosition();
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putInt("rnbProgress", savedProgress).commit();
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putInt("rnbMaxProgress", savedDuration).commit();
            }
            resumed = false;
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iservice) {
        // Publishes the bound service in the static MusicUtils.mService, which other code shares;
        // onServiceDisconnected clears it.
        MusicUtils.mService = IMusicService.Stub.asInterface(iservice);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MusicUtils.mService = null;
    }
}
