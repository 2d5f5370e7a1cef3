/*
 * Builds one song-list screen: onCreate reads the intent, picks the list fragment and the header
 * title, and counts songs either at once through countSongs or later through a preference key that
 * the list writes. The playback service is bound between onStart and onStop and stored in
 * MusicUtils.mService, which the static background methods read to blur the current album art. In
 * play-and-close mode onCreate returns early, so the receivers, the preference listener and
 * instance stay unset, and onDestroy skips them.
 */
package com.selmetix.activities;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.IMusicService;
import com.selmetix.R;
import com.selmetix.folder.FolderFileShowFragment;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.service.ServiceToken;
import com.selmetix.ui.adapters.PagerAdapter;
import com.selmetix.ui.fragments.BottomActionBarFragment;
import com.selmetix.ui.fragments.base.ListViewFragment;
import com.selmetix.ui.fragments.list.AlbumListFragment;
import com.selmetix.ui.fragments.list.ArtistListFragment;
import com.selmetix.ui.fragments.list.GenreListFragment;
import com.selmetix.ui.fragments.list.PlaylistListFragment;
import com.selmetix.ui.fragments.list.RecentlyPlayFragment;
import com.selmetix.util.RenderScriptUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.HashSet;

/**
 * Song list of one album, artist, genre, playlist or folder, or of the recently played or
 * recently downloaded songs, chosen by the "mimetype" extra ("_id" names the item). The
 * now-playing panel slides up from the bottom as in MusicLibrary. Started with a file:// audio
 * uri instead, it hands that file to the service and closes without showing anything.
 */
public class TracksBrowser extends FragmentActivity implements ServiceConnection,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static like MusicLibrary's panel views, so the static background methods reach the most
     * recently created browser.
     */
    static SlidingUpPanelLayout slidingPanel;
    /**
     * Receives the blurred art on API 19 and later.
     */
    static View trackBackground;
    /**
     * Below API 19 this view gets the plain header drawable; it is the same view as contentLayout.
     */
    static View trackBackgroundAlt;
    /**
     * Set only in list mode and cleared only by the browser that set it, so an older browser that
     * is destroyed late cannot clear a newer one.
     */
    private static TracksBrowser instance;

    String mimeType;
    ImageView albumArt;
    TextView countText;
    BottomActionBarFragment panelCallbacks;
    View contentLayout;
    /**
     * Status bar height in pixels, or 0 when the system dimen is not found.
     */
    int contentPaddingTop;
    Fragment listFragment;

    /**
     * The "_id" extra; Bundle.getLong gives 0 when it is absent.
     */
    private long id;
    private String numAlbums = "0";
    private String numSongs = "0";
    /**
     * True once countSongs has received a cursor, even one with no rows; it decides whether the
     * album count tab is shown.
     */
    private boolean albumsCounted;
    /**
     * Null unless a list reports its own count; countKey is the preference key whose change reruns
     * it.
     */
    private Runnable countUpdater;
    private String countKey;
    /**
     * Non-null only in play-and-close mode, and onDestroy tests it.
     */
    private Uri fileToPlay;
    private ServiceToken serviceToken;
    private final BroadcastReceiver receiver = new TracksBrowserReceiver(this);
    private final BroadcastReceiver albumArtReceiver = new AlbumArtReceiver(this);

    /**
     * The blurred album art of the current song behind the expanded panel; header_bg stands in
     * when there is no art, and below API 19 always.
     */
    public static void setMusicTrackBg() {
        // Play-and-close mode never sets instance or these views.
        if (instance == null || trackBackground == null) {
            return;
        }
        try {
            // Before the service is bound the bitmap stays null, so the placeholder is drawn.
            Bitmap bitmap = MusicUtils.mService == null ? null : MusicUtils.mService.getAlbumBitmap();
            if (Build.VERSION.SDK_INT >= 19 && bitmap != null) {
                RenderScriptUtils.FastBlur.blur(bitmap, trackBackground, instance);
            } else if (Build.VERSION.SDK_INT >= 19) {
                trackBackground.setBackgroundResource(R.drawable.track_header_bg);
            } else if (trackBackgroundAlt != null) {
                trackBackgroundAlt.setBackgroundResource(R.drawable.track_header_bg);
            }
        } catch (Exception e) {
            // Any failure, RemoteException included, is only logged and the current background
            // stays.
            e.printStackTrace();
        }
    }

    /** A collapsed panel clears the background; otherwise it is drawn again from the art. */
    public static void reSetMusicTrackBg() {
        if (slidingPanel != null && slidingPanel.getPanelState() == PanelState.COLLAPSED) {
            if (trackBackground != null) {
                trackBackground.setBackground(null);
            }
        } else {
            setMusicTrackBg();
        }
    }

    /** The header's action plays the shown songs in random order. */
    static void onActionClicked(TracksBrowser browser) {
        // Any other fragment type leaves the click without effect.
        if (browser.listFragment instanceof ListViewFragment) {
            MusicUtils.shuffleAll(browser, ((ListViewFragment) browser.listFragment).mCursor);
        } else if (browser.listFragment instanceof RecentlyPlayFragment) {
            MusicUtils.shuffleAll(browser, ((RecentlyPlayFragment) browser.listFragment).mergedCursor);
        } else if (browser.listFragment instanceof FolderFileShowFragment) {
            ((FolderFileShowFragment) browser.listFragment).shuffleAll();
        }
    }

    public String getNumAlbums() {
        return numAlbums;
    }

    public String getNumSongs() {
        return numSongs;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returns before setContentView, so no layout, receivers or listeners exist in this mode.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            // A file from the folder list: played once the service is bound, then closed.
            fileToPlay = getIntent().getData();
            return;
        }
        instance = this;
        setContentView(R.layout.track_browser);
        // The same bundle is passed to the list fragments, so they see the extras read here.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mimeType = bundle.getString("mimetype");
        id = bundle.getLong("_id");

        albumArt = (ImageView) findViewById(R.id.album_art);
        countText = (TextView) findViewById(R.id.count_text);
        findViewById(R.id.close).setOnClickListener(new TracksBrowserCloseListener(this));
        findViewById(R.id.action).setOnClickListener(new TracksBrowserActionListener(this));
        trackBackground = findViewById(R.id.blurview_background);
        trackBackgroundAlt = findViewById(R.id.bottom_bar_container);
        contentLayout = findViewById(R.id.bottom_bar_container);
        // getIdentifier returns 0 when the resource does not exist.
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        contentPaddingTop = statusBar > 0 ? getResources().getDimensionPixelSize(statusBar) : 0;
        panelCallbacks = (BottomActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bottom_actionbar);
        // The layout may lack the fragment, and then the queue switch is not set up.
        if (panelCallbacks != null) {
            panelCallbacks.setUpQueueSwitch(this);
        }
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingPanel.setDragView(findViewById(R.id.slidebody));
        slidingPanel.setAnchorPoint(0.0f);
        slidingPanel.addPanelSlideListener(new TracksBrowserPanelListener(this));

        TextView title = (TextView) findViewById(R.id.title_text);
        // Only rows flagged as music with a non-empty title are counted.
        String where = "is_music=1 AND title != ''";
        if (MediaUtils.isAlbum(mimeType)) {
            listFragment = new AlbumListFragment(bundle);
            title.setText(MusicUtils.getAlbumName(this, id, true));
            countSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where + " AND album_id=?");
            showArt(id);
        } else if (MediaUtils.isArtist(mimeType)) {
            listFragment = new ArtistListFragment(bundle);
            title.setText(MusicUtils.getArtistName(this, id, true));
            // An artist has no art of its own, so the header shows the album of the first counted
            // song; with no songs that id is -1.
            long firstAlbum = countSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    where + " AND artist_id=?");
            showArt(firstAlbum);
        } else if ("genre".equals(mimeType)) {
            listFragment = new GenreListFragment(bundle);
            title.setText(MusicUtils.getGenreName(this, id, true));
            // The members uri is already scoped to the genre, and the selection has no "?", so no
            // arguments are bound.
            countSongs(MediaStore.Audio.Genres.Members.getContentUri("external", id), where);
        } else if ("playlist".equals(mimeType)) {
            listFragment = new PlaylistListFragment(bundle);
            title.setText(MusicUtils.getPlaylistName(this, id));
            countSongs(MediaStore.Audio.Playlists.Members.getContentUri("external", id), where);
            // The playlist is counted now, and the count is replaced when the list writes
            // playlist_songs_count.
            setCountUpdater(new PlaylistCountUpdater(this), "playlist_songs_count");
        } else if ("type_folder".equals(mimeType)) {
            listFragment = new FolderFileShowFragment();
            title.setText(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("folder_name", ""));
            setCountUpdater(new FolderCountUpdater(this), "folder_songs_count");
        } else if ("recend_download".equals(mimeType)) {
            listFragment = new PlaylistListFragment(bundle);
            title.setText(R.string.recently_downloaded);
            setCountUpdater(new RecentDownloadCountUpdater(this), "recent_download_songs_count");
        } else if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            // The search dialog's query: the songs whose title, artist or album holds it.
            listFragment = new PlaylistListFragment(bundle);
            title.setText(bundle.getString(SearchManager.QUERY));
            setCountUpdater(new PlaylistCountUpdater(this), "playlist_songs_count");
        } else {
            // Any other intent, including one with no extras, shows the recently played list.
            listFragment = new RecentlyPlayFragment();
            title.setText(R.string.recently_played);
            setCountUpdater(new RecentAddCountUpdater(this), "recent_add_songs_count");
        }
        // Without an updater, the header shows the countSongs result right away.
        if (countUpdater == null) {
            countText.setText(numSongs + " songs");
        }
        // After a restart the pager shows the list the system recreated; the header acts on that.
        Fragment restored = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.track_pager + ":0");
        if (restored != null) {
            // The fragment built above is then dropped, and the header's shuffle action works on
            // the restored one.
            listFragment = restored;
        }
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(listFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.track_pager);
        viewPager.setAdapter(pagerAdapter);
        TracksBrowserPageListener pageListener = new TracksBrowserPageListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        // Called by hand, because selecting the first page does not notify the listener.
        if (albumsCounted) {
            pageListener.onPageSelected(0);
        } else {
            // Files and the recent lists have no album count to show.
            findViewById(R.id.tab2_tab_image).setVisibility(View.GONE);
            findViewById(R.id.number_text2).setVisibility(View.GONE);
        }

        // These broadcasts, as handled by TracksBrowserReceiver, arrive only while the activity
        // exists; onDestroy unregisters them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selmetix.sleep.close");
        filter.addAction("close_activity");
        filter.addAction("onCollapsed");
        filter.addAction("com.selmetix.recent_play_meta_change");
        registerReceiver(receiver, filter);
        registerReceiver(albumArtReceiver, new IntentFilter("com.selmetix.metachanged"));
        // Lets the layout draw under the status bar, whose height contentPaddingTop holds.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Counts the songs and their albums behind the header; the selection's "?" is the item id.
     * Returns the first song's album id, or -1 with no songs.
     */
    private long countSongs(Uri uri, String where) {
        // For an album the selection ends in "album_id=?", so args is {id}; a genre or playlist
        // selection ends in "title != ''" and passes null.
        String[] args = where.endsWith("?") ? new String[] { String.valueOf(id) } : null;
        Cursor cursor = MusicUtils.query(this, uri, new String[] { "album_id" }, where, args, null);
        long firstAlbum = -1;
        if (cursor != null) {
            HashSet<Long> albums = new HashSet<Long>();
            // Every row adds its album id to the set, so duplicates count once; firstAlbum keeps
            // the first row's album.
            while (cursor.moveToNext()) {
                albums.add(cursor.getLong(0));
                if (firstAlbum < 0) {
                    firstAlbum = cursor.getLong(0);
                }
            }
            // With 12 songs spread over 3 albums, numSongs becomes "12" and numAlbums "3".
            numSongs = String.valueOf(cursor.getCount());
            numAlbums = String.valueOf(albums.size());
            albumsCounted = true;
            cursor.close();
        }
        return firstAlbum;
    }

    /** The album's art in the header; without art the layout's placeholder stays. */
    private void showArt(long albumId) {
        // When no art is found, the ImageView keeps the layout's image.
        Bitmap art = MusicUtils.getArtwork(this, -1, albumId, false, false);
        if (art != null) {
            albumArt.setImageBitmap(art);
        }
    }

    /** The list writes its count under the key when loaded; the updater then shows it. */
    private void setCountUpdater(Runnable updater, String key) {
        countUpdater = updater;
        countKey = key;
        // Registered before the first run, so a count the list writes meanwhile is not lost.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        // Posted rather than run, so it runs on the UI thread after onCreate has finished.
        countText.post(updater);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Changes to other preferences are ignored, and so is a null key.
        if (key != null && key.equals(countKey)) {
            // A missing key counts as 0 songs.
            numSongs = String.valueOf(prefs.getInt(key, 0));
            countText.post(countUpdater);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Shared by every screen through MusicUtils.
        MusicUtils.mService = IMusicService.Stub.asInterface(service);
        // Playback needs the service, so the file is played only now; the activity then closes.
        if (fileToPlay != null) {
            playFile(fileToPlay);
            finish();
            return;
        }
        // Handled as if the song had changed, so the panel and its art are drawn once the service
        // is available.
        albumArtReceiver.onReceive(this, new Intent("com.selmetix.metachanged"));
    }

    /** Plays the library song stored at the uri's path. */
    private void playFile(Uri uri) {
        // Finds the song whose stored path equals the uri's path; a file unknown to MediaStore
        // plays nothing.
        Cursor cursor = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, "_data=?", new String[] { uri.getPath() }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                MusicUtils.playAll(this, new long[] { cursor.getLong(0) }, 0);
            }
            cursor.close();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MusicUtils.mService = null;
    }

    @Override
    protected void onStart() {
        // Bound while the activity is started; onStop releases it.
        serviceToken = MusicUtils.bindToService(this, this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        MusicUtils.unbindFromService(serviceToken);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Only list mode registered the receivers and the listener, and unregistering something
        // never registered would throw.
        if (fileToPlay == null) {
            unregisterReceiver(receiver);
            unregisterReceiver(albumArtReceiver);
            PreferenceManager.getDefaultSharedPreferences(this)
                    .unregisterOnSharedPreferenceChangeListener(this);
        }
        // Another browser may already have replaced instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel and leaves the activity only when the panel is
        // already collapsed.
        if (slidingPanel != null && slidingPanel.getPanelState() == PanelState.EXPANDED) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
