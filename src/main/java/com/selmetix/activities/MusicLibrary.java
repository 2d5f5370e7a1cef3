/*
 * Runs the main music library screen: a ViewPager of up to six library pages chosen from the
 * "tabs_enabled" preference, a row of six tab views that highlight and switch pages, a sliding-up
 * panel whose background shows a blur of the current album art, and a bottom action bar fragment.
 * The activity binds to the music service on each start and publishes the remote interface through
 * the shared MusicUtils.mService, which the static background methods read. onCreate stores the
 * instance, the panel and the background view in static fields, so those static methods can only
 * act after an instance has been created. SharedPreferences flags carry state between launches: a
 * first-install prompt, a one-time cache clean-up, and an "isNormalExit" flag that the
 * double-press exit sets and the next onCreate checks.
 */
package com.selmetix.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selmetix.IMusicService;
import com.selmetix.R;
import com.selmetix.folder.MusicFolderFragment;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.service.ServiceToken;
import com.selmetix.sleep.ScreenInfo;
import com.selmetix.ui.adapters.PagerAdapter;
import com.selmetix.ui.fragments.BottomActionBarFragment;
import com.selmetix.ui.fragments.grid.AlbumsFragment;
import com.selmetix.ui.fragments.grid.ArtistsFragment;
import com.selmetix.ui.fragments.list.CategoryFragment;
import com.selmetix.ui.fragments.list.GenresFragment;
import com.selmetix.ui.fragments.list.PlaylistsFragment;
import com.selmetix.ui.fragments.list.SongsFragment;
import com.selmetix.util.RenderScriptUtils;
import com.andexert.library.RippleView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves as its own ServiceConnection, receiving the music service binder, and as the click
 * listener for all six tab views, which onClick maps to pager indexes 0 through 5.
 */
public class MusicLibrary extends FragmentActivity implements ServiceConnection, View.OnClickListener {
    private static LinearLayout bottomContainer;
    /**
     * Static so the static background methods can check the panel state without an instance;
     * onCreate sets it, so it holds the panel of the most recently created activity.
     */
    public static SlidingUpPanelLayout mPanel;
    /**
     * Target view for the album-art blur or the default header image; static for the same reason
     * as mPanel and set in onCreate.
     */
    static RelativeLayout backgroundLayer;
    /**
     * Most recently created activity, used by the static background methods as the Context for
     * blurring and for resources; null until the first onCreate.
     */
    private static MusicLibrary instance;
    private boolean initialized = false;
    ScreenInfo screenInfo;
    /**
     * Time in milliseconds of the last unconfirmed Back press on page 0; backPressTime2 to
     * backPressTime6 play the same part for pages 1 to 5, so each page has its own two-second exit
     * window. All start at 0, so the first Back press on any page always shows the toast.
     */
    private long backPressTime1;
    private long backPressTime2;

    private long backPressTime3;
    private long backPressTime4;
    private long backPressTime5;
    private long backPressTime6;

    /**
     * Pager index of the current page as last recorded by refreshPageState, with -1 meaning no
     * page has been recorded yet; previousTab holds the value selectedTab had before that call.
     */
    private int selectedTab = -1;
    private int previousTab = -1;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives the sleep-close,
     * onCollapsed and shuffle-all broadcasts for the whole life of the activity, even while it is
     * stopped.
     */
    private BroadcastReceiver broadcastReceiver = new MusicLibraryReceiver(this);
    /**
     * A separate receiver instance of the same class, registered for metachanged only between
     * onStart and onStop; keeping two instances lets each be registered and unregistered on its
     * own schedule.
     */
    private BroadcastReceiver metaChangedReceiver = new MusicLibraryReceiver(this);
    private int anchorOffset;
    private SongsFragment songsFragment;
    private PlaylistsFragment playlistsFragment;
    private ArtistsFragment artistsFragment;
    private AlbumsFragment albumsFragment;
    private MusicFolderFragment folderFragment;
    private GenresFragment genresFragment;
    private HorizontalScrollView tabScroller;
    private RippleView tab1;
    private RippleView tab2;
    private RippleView tab3;
    private RippleView tab4;
    private RippleView tab5;
    private RippleView tab6;
    private LinearLayout tabStrip;
    private ImageView tab1Icon;
    private TextView tab1Label;
    private ImageView tab2Icon;
    private TextView tab2Label;
    private ImageView tab3Icon;
    private TextView tab3Label;
    private ImageView tab4Icon;
    private TextView tab4Label;
    private ImageView tab5Icon;
    private TextView tab5Label;
    private ImageView tab6Icon;
    private TextView tab6Label;

    float slideOffset = 0;
    private ImageView searchButton;
    /**
     * Display density read in onCreate; values up to 240 select the _4 layouts, higher values the
     * _5 layouts.
     */
    private int densityDpi;
    private ImageView menuButton;
    private ImageView equalizerButton;
    public static final String SAVED_STATE_ACTION_BAR_HIDDEN = "saved_state_action_bar_hidden";
    TextView titleText;
    SeekBar seekBar;
    RelativeLayout panelLayout;
    int popupXOffset;
    Dialog dialog;
    Button okButton;
    Button cancelButton;
    TranslateAnimation slideAnimation;
    int savedProgress;
    boolean resumeRequested;
    BottomActionBarFragment bottomActionBar;
    PopupWindow popupMenu;
    int trackWidth;
    /**
     * Holds the pages built by initPager; stays null if the layout has no fragment_pager view, in
     * which case tab clicks and Back presses skip every pager step.
     */
    ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    /**
     * Returned by bindToService in onStart and handed back to unbindFromService in onStop.
     */
    private ServiceToken serviceToken;




    /**
     * Chooses the background for backgroundLayer. On API 19 and up it asks the bound service for
     * the album bitmap and blurs it into the layer, or falls back to the header_bg drawable when
     * the service returns no bitmap; with no service bound nothing changes. Below API 19 header_bg
     * is set whenever the layer exists. RemoteException and any other exception is printed and
     * swallowed, so callers never see a failure.
     */
    public static void setMusicLibraryBg() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (MusicUtils.mService != null) {
                try {
                    Bitmap albumArtBitmap = MusicUtils.mService.getAlbumBitmap();
                    if (backgroundLayer != null && albumArtBitmap != null) {
                        // Uses the static instance as the Context, so this path relies on onCreate
                        // having run at least once.
                        RenderScriptUtils.FastBlur.blur(albumArtBitmap, backgroundLayer, instance);
                    } else if (backgroundLayer != null && albumArtBitmap == null) {
                        backgroundLayer.setBackground(instance.getResources().getDrawable(
                                        R.drawable.header_bg));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (backgroundLayer != null) {
                    backgroundLayer.setBackground(instance.getResources().getDrawable(R.drawable.header_bg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the layer's background while the panel is collapsed and otherwise reapplies it
     * through setMusicLibraryBg. When mPanel is null the first test fails and the else branch
     * runs, so the background is still applied.
     */
    public static void reSetMusicLibraryBg() {
        if (mPanel != null && mPanel.getPanelState() == PanelState.COLLAPSED) {
            if (backgroundLayer != null) {
                backgroundLayer.setBackground(null);
            }

        } else {
            setMusicLibraryBg();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Turns off the analytics agent's automatic activity-duration tracking; onResume and
        // onPause report this screen by hand with onPageStart and onPageEnd under the name
        // MusicLibrary.
        MobclickAgent.openActivityDurationTrack(false);
        // requestWindowFeature has to be called before setContentView, which runs a few steps
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones are locked to portrait; tablets keep whatever orientation the system gives them.
        if (!MediaUtils.isTablet(MusicLibrary.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Published before any view work so the static background methods can reach resources
        // through it.
        instance = this;
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(outDisplayMetrics);
        densityDpi = outDisplayMetrics.densityDpi;
        // Layouts are split at 240 dpi: a density of 240 loads main_4, while 320 loads main_5. The
        // same threshold chooses eq_prompt_4 or eq_prompt_5 below, so the prompt matches the main
        // layout.
        if (densityDpi <= 240) {
            setContentView(R.layout.main_4);
        } else {
            setContentView(R.layout.main_5);
        }

        // The prompt appears once: the flag defaults to true and is written false right after the
        // dialog is shown, so the next launch skips it even if the user never taps a button.
        if (PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this)
                .getBoolean("isFirstInstalled", true)) {
            AlertDialog.Builder promptBuilder = new AlertDialog.Builder(MusicLibrary.this);
            // Not cancelable, so the dialog closes only through the close or confirm listeners
            // attached below, each of which receives the dialog.
            promptBuilder.setCancelable(false);
            View eqPromptView = null;
            if (densityDpi <= 240) {
                eqPromptView = View.inflate(MusicLibrary.this,
                        R.layout.eq_prompt_4, null);
            } else {
                eqPromptView = View.inflate(MusicLibrary.this,
                        R.layout.eq_prompt_5, null);
            }

            if (eqPromptView != null) {
                promptBuilder.setView(eqPromptView);
            }
            final Dialog eqPromptDialog = promptBuilder.create();
            eqPromptDialog.show();

            ImageView closeButton = (ImageView) eqPromptView
                    .findViewById(R.id.img_close);
            if (closeButton != null) {
                closeButton.setOnClickListener(new EqPromptDismissListener(MusicLibrary.this, eqPromptDialog));
            }
            Button confirmButton = (Button) eqPromptView
                    .findViewById(R.id.btn_confirm);
            if (confirmButton != null) {
                confirmButton.setOnClickListener(new EqPromptConfirmListener(MusicLibrary.this, eqPromptDialog));
            }

            PreferenceManager
                    .getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isFirstInstalled", false).commit();
        }

        anchorOffset = getResources().getDimensionPixelOffset(R.dimen.slidingup_anchorpoint);
        // initPager adds these same fragment instances to the adapter, so they have to be created
        // before initPager is called further down.
        songsFragment = new SongsFragment();
        playlistsFragment = new PlaylistsFragment();
        albumsFragment = new AlbumsFragment();
        artistsFragment = new ArtistsFragment();
        folderFragment = new MusicFolderFragment();
        genresFragment = new GenresFragment();
        // The bottom action bar is a fragment declared in the layout, so it can be found only
        // after setContentView; it is given this activity for its queue switch.
        bottomActionBar = (BottomActionBarFragment)
                getSupportFragmentManager().findFragmentById(R.id.bottom_actionbar);
        if (bottomActionBar != null) {
            bottomActionBar.setUpQueueSwitch(this);
        }
        backgroundLayer = (RelativeLayout) findViewById(R.id.blurview_background);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_bar_container);
        mPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        if (mPanel != null) {
            // Dragging is limited to the slidebody view, and slide events go to
            // MusicLibraryPanelListener.
            mPanel.setDragView(findViewById(R.id.slidebody));
            mPanel.setAnchorPoint(0.0f);
            mPanel.addPanelSlideListener(new MusicLibraryPanelListener(this));
        }
        // A launching intent may carry a song_name extra, which is shown as a long toast.
        String songName = getIntent().getStringExtra("song_name");
        if (songName != null) {
            Toast.makeText(this, songName, Toast.LENGTH_LONG).show();
        }

        // The same dimension showPopupMenu uses as the popup width; it is kept here to offset the
        // popup from its anchor.
        popupXOffset = getResources().getDimensionPixelOffset(R.dimen.popupmenu_xoffset);

        searchButton = (ImageView) findViewById(R.id.search);
        if (searchButton != null) {
            searchButton.setOnClickListener(new SearchClickListener(MusicLibrary.this));
        }
        equalizerButton = (ImageView) findViewById(R.id.equalizer);
        if (equalizerButton != null) {
            equalizerButton.setOnClickListener(new EqualizerClickListener(MusicLibrary.this));
        }
        menuButton = (ImageView) findViewById(R.id.menu);
        if (menuButton != null) {
            menuButton.setOnClickListener(new MenuToggleListener(MusicLibrary.this));
        }

        tabScroller = (HorizontalScrollView) findViewById(R.id.tab_scroller);
        tab1 = (RippleView) findViewById(R.id.tab_one);
        tab2 = (RippleView) findViewById(R.id.tab_two);
        tab3 = (RippleView) findViewById(R.id.tab_three);
        tab4 = (RippleView) findViewById(R.id.tab_four);
        tab5 = (RippleView) findViewById(R.id.tab_five);
        tab6 = (RippleView) findViewById(R.id.tab_six);
        tabStrip = (LinearLayout) findViewById(R.id.tab_strip);
        tab1Icon = (ImageView) findViewById(R.id.tab_one_icon);
        tab1Label = (TextView) findViewById(R.id.tab_one_label);
        tab2Icon = (ImageView) findViewById(R.id.tab_two_icon);
        tab2Label = (TextView) findViewById(R.id.tab_two_label);
        tab3Icon = (ImageView) findViewById(R.id.tab_three_icon);
        tab3Label = (TextView) findViewById(R.id.tab_three_label);
        tab4Icon = (ImageView) findViewById(R.id.tab_four_icon);
        tab4Label = (TextView) findViewById(R.id.tab_four_label);
        tab5Icon = (ImageView) findViewById(R.id.tab_five_icon);
        tab5Label = (TextView) findViewById(R.id.tab_five_label);
        tab6Icon = (ImageView) findViewById(R.id.tab_six_icon);
        tab6Label = (TextView) findViewById(R.id.tab_six_label);

        // Each tab view is optional in the layout; those present route their clicks to onClick.
        if (tab1 != null) {
            tab1.setOnClickListener(this);
        }
        if (tab2 != null) {
            tab2.setOnClickListener(this);
        }
        if (tab3 != null) {
            tab3.setOnClickListener(this);
        }
        if (tab4 != null) {
            tab4.setOnClickListener(this);
        }
        if (tab5 != null) {
            tab5.setOnClickListener(this);
        }
        if (tab6 != null) {
            tab6.setOnClickListener(this);
        }
        // This receiver stays registered for the activity's whole life and is released in
        // onDestroy.
        IntentFilter f = new IntentFilter();
        f.addAction("com.selmetix.sleep.close");
        f.addAction("onCollapsed");
        f.addAction("com.selmetix.music.shuffle_all");
        registerReceiver(broadcastReceiver, f);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // initPager needs both the fragment fields and the inflated layout, so it runs after both
        // are ready.
        initPager();
        // On the first launch, clear the cached artist folder on external storage
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "is_first_open", true)) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kkmusic/artist");
                deleteFile(file);
            }
            // The flag is cleared even when storage is not mounted, so the clean-up is attempted
            // only on the first open and is not retried.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("is_first_open", false).commit();
        }
        // Translucent status bar on API 19 and up, the same level at which setMusicLibraryBg
        // starts blurring album art.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // isNormalExit is set true only by the double-press exit in onBackPressed. If the last run
        // ended that way the flag is just reset; otherwise isDownloading and the nine per-genre
        // play flags are all written false.
        if (PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).getBoolean("isNormalExit", false)) {
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isNormalExit", false).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isDownloading", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isNewReleaseMusicPlay", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isPopularMusicPlay", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isHiphopMusicPlay", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isRockMusicPlay", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isRnbMusicPlay", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isBlueMusicPlay", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isReggaeMusicPlay", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isElectronicMusicPlay", false).commit();
            PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                    .putBoolean("isJazzMusicPlay", false).commit();
        }

    }

    /**
     * Deletes a file, or a directory with everything under it, depth first: children are removed
     * by recursion before the directory's own delete, since File.delete removes only empty
     * directories. If listFiles returns null, as for a directory that cannot be read, its children
     * are skipped and the final delete leaves a non-empty directory in place. A missing path is
     * ignored and no result is reported.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            file.delete();
        }
    }

    public interface IBackPressedListener {
        boolean onBack();
    }

    public static void setAlbumBitmapBg() {
    }

    /**
     * Called after the pager settles on a page: remembers it as the selected tab and the one
     * before as the previous tab.
     */
    static void refreshPageState(MusicLibrary library) {
        // previousTab has to be copied before selectedTab is overwritten. Example: selectedTab 2
        // with the pager now on 4 gives previousTab 2 and selectedTab 4; on the very first call
        // previousTab stays -1.
        library.previousTab = library.selectedTab;
        library.selectedTab = library.viewPager.getCurrentItem();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A Back key that is being held (repeat count above zero) finishes the activity at once,
        // skipping the double-press confirmation in onBackPressed; the event still goes on to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() > 0) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // An open popup menu takes the Back press first. Otherwise an expanded panel is collapsed;
        // failing that, a second press within 2000 ms of the first on the same page finishes the
        // activity. Example: a press at 10,000 ms on page 0 with backPressTime1 still 0 shows the
        // toast and stores 10,000; a press at 11,500 gives 1,500, not above 2000, so the activity
        // finishes, while a press at 12,500 would show the toast again.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                if (mPanel != null && mPanel.getPanelState() == PanelState.EXPANDED) {
                    mPanel.setPanelState(PanelState.COLLAPSED);
                } else {
                    if (System.currentTimeMillis() - backPressTime1 > 2000) {
                        Toast.makeText(MusicLibrary.this, "Press again move to background", Toast.LENGTH_LONG).show();
                        backPressTime1 = System.currentTimeMillis();
                    } else {
                        finish();
                        // finish is called first, then isOnresume is written false and
                        // isNormalExit true; the next onCreate reads isNormalExit to tell this
                        // exit apart from any other end of the activity.
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isOnresume", false).commit();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isNormalExit", true).commit();
                    }

                }
                // Reset on every Back press that reaches a page branch, whether it collapsed the
                // panel, showed the toast or finished.
                CategoryFragment.isAddToBackStack = false;
            } else if (viewPager.getCurrentItem() == 1) {
                if (mPanel != null && mPanel.getPanelState() == PanelState.EXPANDED) {
                    mPanel.setPanelState(PanelState.COLLAPSED);
                } else {
                    if (System.currentTimeMillis() - backPressTime2 > 2000) {
                        Toast.makeText(MusicLibrary.this, "Press again move to background", Toast.LENGTH_LONG).show();
                        backPressTime2 = System.currentTimeMillis();
                    } else {
                        finish();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isOnresume", false).commit();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isNormalExit", true).commit();
                    }

                }
                CategoryFragment.isAddToBackStack = false;
            } else if (viewPager.getCurrentItem() == 2) {
                if (mPanel != null && mPanel.getPanelState() == PanelState.EXPANDED) {
                    mPanel.setPanelState(PanelState.COLLAPSED);
                } else {
                    if (System.currentTimeMillis() - backPressTime3 > 2000) {
                        Toast.makeText(MusicLibrary.this, "Press again move to background", Toast.LENGTH_LONG).show();
                        backPressTime3 = System.currentTimeMillis();
                    } else {
                        finish();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isOnresume", false).commit();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isNormalExit", true).commit();
                    }
                }
                CategoryFragment.isAddToBackStack = false;
            } else if (viewPager.getCurrentItem() == 3) {
                if (mPanel != null && mPanel.getPanelState() == PanelState.EXPANDED) {
                    mPanel.setPanelState(PanelState.COLLAPSED);
                } else {
                    if (System.currentTimeMillis() - backPressTime4 > 2000) {
                        Toast.makeText(MusicLibrary.this, "Press again move to background", Toast.LENGTH_LONG).show();
                        backPressTime4 = System.currentTimeMillis();
                    } else {
                        finish();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isOnresume", false).commit();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isNormalExit", true).commit();
                    }
                }
                CategoryFragment.isAddToBackStack = false;
            } else if (viewPager.getCurrentItem() == 4) {
                if (mPanel != null && mPanel.getPanelState() == PanelState.EXPANDED) {
                    mPanel.setPanelState(PanelState.COLLAPSED);
                } else {
                    if (System.currentTimeMillis() - backPressTime5 > 2000) {
                        Toast.makeText(MusicLibrary.this, "Press again move to background", Toast.LENGTH_LONG).show();
                        backPressTime5 = System.currentTimeMillis();
                    } else {
                        finish();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isOnresume", false).commit();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isNormalExit", true).commit();
                    }
                }
                CategoryFragment.isAddToBackStack = false;
            } else if (viewPager.getCurrentItem() == 5) {
                if (mPanel != null && mPanel.getPanelState() == PanelState.EXPANDED) {
                    mPanel.setPanelState(PanelState.COLLAPSED);
                } else {
                    if (System.currentTimeMillis() - backPressTime6 > 2000) {
                        Toast.makeText(MusicLibrary.this, "Press again move to background", Toast.LENGTH_LONG).show();
                        backPressTime6 = System.currentTimeMillis();
                    } else {
                        finish();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isOnresume", false).commit();
                        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                                .putBoolean("isNormalExit", true).commit();
                    }
                }
                CategoryFragment.isAddToBackStack = false;
            }
        }

    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // The binder is wrapped and stored in the shared MusicUtils.mService, which
        // setMusicLibraryBg and other callers read; it stays null until this callback runs.
        MusicUtils.mService = IMusicService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Cleared when the connection drops, so setMusicLibraryBg stops asking the service for
        // album art.
        MusicUtils.mService = null;
    }

    @Override
    protected void onStart() {
        // The service is bound and the metachanged receiver registered on every start. The token
        // is kept so onStop can unbind the same connection; onStop also unregisters the receiver.
        serviceToken = MusicUtils.bindToService(this, this);
        final IntentFilter f = new IntentFilter();
        f.addAction("com.selmetix.metachanged");
        registerReceiver(metaChangedReceiver, f);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The binding made in onStart is released even before its connection is reported; only
        // a failed bind leaves no token.
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
        }
        unregisterReceiver(metaChangedReceiver);
        // A popup made by showPopupMenu is dismissed and released when the activity stops; the
        // next menu call builds a new one.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        super.onStop();
    }

    /**
     * Builds the pager adapter from the enabled tab names. Fragments are added in the fixed order
     * songs, playlists, albums, artists, folders, genres, whatever order the set holds, so page
     * indexes depend only on which tabs are enabled. Example: with only songs and albums enabled,
     * page 0 is songs and page 1 is albums.
     */
    public void initPager() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(this);

        // Default tab names come from the default_tabs string array and are used when the
        // preference has never been stored.
        Set<String> defaultTabs = new HashSet<String>(Arrays
                .asList(this.getResources().getStringArray(R.array.default_tabs)));

        Set<String> enabledTabs = prefs
                .getStringSet("tabs_enabled", defaultTabs);

        // A stored but empty set also falls back to the defaults, so an empty selection is treated
        // like no selection.
        if (enabledTabs.size() == 0) {
            enabledTabs = defaultTabs;
        }
        if (enabledTabs.contains(getResources().getString(R.string.songstitle))) {
            pagerAdapter.addFragment(songsFragment);
        }
        if (enabledTabs.contains(getResources().getString(R.string.playliststitle))) {
            pagerAdapter.addFragment(playlistsFragment);
        }
        if (enabledTabs.contains(getResources().getString(R.string.albumstitle))) {
            pagerAdapter.addFragment(albumsFragment);
        }
        if (enabledTabs.contains(getResources().getString(R.string.artisttitle))) {
            pagerAdapter.addFragment(artistsFragment);
        }
        if (enabledTabs.contains(getResources().getString(R.string.folders))) {
            pagerAdapter.addFragment(folderFragment);
        }
        if (enabledTabs.contains(getResources().getString(R.string.genres))) {
            pagerAdapter.addFragment(genresFragment);
        }
        viewPager = (ViewPager) findViewById(R.id.fragment_pager);
        if (viewPager != null) {
            viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
            viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
            // The offscreen limit equals the page count, so every enabled page is kept alive once
            // created instead of being torn down when the user moves away.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.setAdapter(pagerAdapter);
            // Starts on page 0; the page-change listener is attached later, in onResume.
            viewPager.setCurrentItem(0);

        }
    }

    /**
     * Does nothing unless the anchor view has been laid out with a non-zero size. Each call builds
     * a new PopupWindow and replaces the popupMenu field, which Back, activity touches, onStop and
     * onDestroy use to dismiss it.
     */
    public void showPopupMenu(Context context, View v) {
        if (v == null || v.getHeight() == 0 || v.getWidth() == 0) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.menu_activity, null, false);
        // Uses the same popupmenu_xoffset dimension that onCreate stored in popupXOffset, so when
        // context is this activity an x offset of -width + 20 puts the popup's right edge 20 px
        // right of the anchor's left edge; for a width of 300 px the offset is -280, and the popup
        // drops 30 px below the anchor.
        int width = context.getResources().getDimensionPixelOffset(R.dimen.popupmenu_xoffset);
        popupMenu = new PopupWindow(popupView, width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with the background drawable set below, let a touch
        // outside the popup or the Back key close it.
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);
        popupMenu.setTouchable(true);
        popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
        popupMenu.showAsDropDown(v, -popupXOffset + 20, 30);
        // All three rows have to exist in menu_activity; each gets its own listener class that
        // receives this activity.
        TextView settings = (TextView) popupView.findViewById(R.id.settings);
        settings.setOnClickListener(new SettingsClickListener(MusicLibrary.this));
        TextView about = (TextView) popupView.findViewById(R.id.about);
        about.setOnClickListener(new ShareClickListener(MusicLibrary.this));
        TextView sleeptimer = (TextView) popupView.findViewById(R.id.sleeptimer);
        sleeptimer.setOnClickListener(new SleepTimerDialogListener(MusicLibrary.this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself close an open popup menu before normal handling
        // continues.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Queries every external-storage audio row flagged as music, fetching only the _ID column in
     * random order through the RANDOM() sort, hands the cursor to MusicUtils.shuffleAll and then
     * closes it; a null cursor makes the call a no-op.
     */
    public void shuffleAll() {
        Cursor cursor = MusicUtils.query(MusicLibrary.this,
                Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaColumns._ID}, AudioColumns.IS_MUSIC + "=1",
                null, "RANDOM()");
        if (cursor != null) {
            MusicUtils.shuffleAll(MusicLibrary.this, cursor);
            cursor.close();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MusicLibrary");
        MobclickAgent.onPause(this);

        // The current artist and track names are read from MusicUtils and saved under artist_name
        // and track_name on every pause.
        String artistName = MusicUtils.getArtistName();
        String trackName = MusicUtils.getTrackName();
        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                .putString("artist_name", artistName).commit();
        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                .putString("track_name", trackName).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // isOnresume is written true on every resume and back to false only by the double-press
        // exit in onBackPressed.
        PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).edit()
                .putBoolean("isOnresume", true).commit();
        MobclickAgent.onPageStart("MusicLibrary");
        MobclickAgent.onResume(this);

        // The equalizer icon mirrors the isGotoEqactivity preference, re-read on each resume so a
        // change made on another screen shows on return.
        if (PreferenceManager.getDefaultSharedPreferences(MusicLibrary.this).getBoolean("isGotoEqactivity", false)) {
            if (equalizerButton != null) {
                equalizerButton.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_equalizer_on));
            }
        } else {
            if (equalizerButton != null) {
                equalizerButton.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_equalizer_off));
            }
        }
        if (viewPager != null) {
            // A new page listener is set on each resume, replacing the one from the previous
            // resume rather than adding a second.
            viewPager.setOnPageChangeListener(new MusicLibraryPageListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to fixed pager indexes 0 to 5, and the highlight is applied before the pager
        // moves.
        switch (v.getId()) {
            case R.id.tab_one:
                highlightTab1();
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                break;

            case R.id.tab_two:
                highlightTab2();
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                break;

            case R.id.tab_three:
                highlightTab3();
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                break;

            case R.id.tab_four:
                highlightTab4();
                if (viewPager != null) {
                    viewPager.setCurrentItem(3);
                }
                break;

            case R.id.tab_five:
                highlightTab5();
                if (viewPager != null) {
                    viewPager.setCurrentItem(4);
                }
                break;

            case R.id.tab_six:
                highlightTab6();
                if (viewPager != null) {
                    viewPager.setCurrentItem(5);
                }
                break;
        }
    }




    /**
     * Each highlight method sets the icon and label color of all six tabs, giving tab_selected
     * only to its own tab's label and fg_secondary to the rest, so whichever runs last fully
     * defines the strip's look. The twelve icon and label views are used without null checks, so
     * the loaded layout has to contain all of them.
     */
    final void highlightTab6() {
        tab1Icon.setImageResource(R.drawable.ic_mp_artist_wht);
        tab1Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab2Icon.setImageResource(R.drawable.ic_mp_backdrop_wht);
        tab2Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab3Icon.setImageResource(R.drawable.ic_mp_album_wht);
        tab3Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab4Icon.setImageResource(R.drawable.ic_mp_folder_wht);
        tab4Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab5Icon.setImageResource(R.drawable.ic_mp_song_wht);
        tab5Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        // Tab six's selected state uses ic_mp_genre_wht, while the other five methods show it
        // unselected with ic_mp_genre_wht_2.
        tab6Icon.setImageResource(R.drawable.ic_mp_genre_wht);
        tab6Label.setTextColor(getResources().getColor(R.color.tab_selected));
    }

    final void highlightTab5() {
        tab1Icon.setImageResource(R.drawable.ic_mp_artist_wht);
        tab1Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab2Icon.setImageResource(R.drawable.ic_mp_backdrop_wht);
        tab2Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab3Icon.setImageResource(R.drawable.ic_mp_album_wht);
        tab3Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab4Icon.setImageResource(R.drawable.ic_mp_folder_wht);
        tab4Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        // As in highlightTab1 to highlightTab4, the chosen tab switches to its playing drawable
        // and the tab_selected color.
        tab5Icon.setImageResource(R.drawable.ic_mp_song_playing_wht);
        tab5Label.setTextColor(getResources().getColor(R.color.tab_selected));

        tab6Icon.setImageResource(R.drawable.ic_mp_genre_wht_2);
        tab6Label.setTextColor(getResources().getColor(R.color.fg_secondary));
    }

    final void highlightTab4() {
        tab1Icon.setImageResource(R.drawable.ic_mp_artist_wht);
        tab1Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab2Icon.setImageResource(R.drawable.ic_mp_backdrop_wht);
        tab2Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab3Icon.setImageResource(R.drawable.ic_mp_album_wht);
        tab3Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab4Icon.setImageResource(R.drawable.ic_mp_folder_playing_wht);
        tab4Label.setTextColor(getResources().getColor(R.color.tab_selected));

        tab5Icon.setImageResource(R.drawable.ic_mp_song_wht);
        tab5Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab6Icon.setImageResource(R.drawable.ic_mp_genre_wht_2);
        tab6Label.setTextColor(getResources().getColor(R.color.fg_secondary));
    }

    final void highlightTab3() {
        tab1Icon.setImageResource(R.drawable.ic_mp_artist_wht);
        tab1Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab2Icon.setImageResource(R.drawable.ic_mp_backdrop_wht);
        tab2Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab3Icon.setImageResource(R.drawable.ic_mp_album_playing_wht);
        tab3Label.setTextColor(getResources().getColor(R.color.tab_selected));

        tab4Icon.setImageResource(R.drawable.ic_mp_folder_wht);
        tab4Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab5Icon.setImageResource(R.drawable.ic_mp_song_wht);
        tab5Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab6Icon.setImageResource(R.drawable.ic_mp_genre_wht_2);
        tab6Label.setTextColor(getResources().getColor(R.color.fg_secondary));
    }

    final void highlightTab2() {
        tab1Icon.setImageResource(R.drawable.ic_mp_artist_wht);
        tab1Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab2Icon.setImageResource(R.drawable.ic_mp_backdrop_playing_wht);
        tab2Label.setTextColor(getResources().getColor(R.color.tab_selected));

        tab3Icon.setImageResource(R.drawable.ic_mp_album_wht);
        tab3Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab4Icon.setImageResource(R.drawable.ic_mp_folder_wht);
        tab4Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab5Icon.setImageResource(R.drawable.ic_mp_song_wht);
        tab5Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab6Icon.setImageResource(R.drawable.ic_mp_genre_wht_2);
        tab6Label.setTextColor(getResources().getColor(R.color.fg_secondary));
    }

    final void highlightTab1() {
        tab1Icon.setImageResource(R.drawable.ic_mp_artist_playing_wht);
        tab1Label.setTextColor(getResources().getColor(R.color.tab_selected));

        tab2Icon.setImageResource(R.drawable.ic_mp_backdrop_wht);
        tab2Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab3Icon.setImageResource(R.drawable.ic_mp_album_wht);
        tab3Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab4Icon.setImageResource(R.drawable.ic_mp_folder_wht);
        tab4Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab5Icon.setImageResource(R.drawable.ic_mp_song_wht);
        tab5Label.setTextColor(getResources().getColor(R.color.fg_secondary));

        tab6Icon.setImageResource(R.drawable.ic_mp_genre_wht_2);
        tab6Label.setTextColor(getResources().getColor(R.color.fg_secondary));
    }

    public void showOverflowMenu(Context context) {
        // Clear the hidden permanent-menu-key flag so the overflow menu is always shown
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            // The field is private, so setAccessible has to run before it is written; the value
            // goes into the ViewConfiguration for the given context. Any reflection failure is
            // caught and printed, leaving the menu-key setting unchanged.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate set up: the popup and the receiver registered for the whole
        // activity life; metaChangedReceiver has already been unregistered by onStop.
        super.onDestroy();
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }

        unregisterReceiver(broadcastReceiver);

        // Only a request to the runtime; a collection may or may not follow.
        System.gc();

    }

    /**
     * Scrolls the tab strip so the tab at position sits in the middle of the screen: scroll x is
     * the tab's left edge minus half the display width plus half the tab width. Example: left 600,
     * width 200 and a 1080 px display give 600 - 540 + 100 = 160. position has to be a valid child
     * index of tabStrip, and the tab has to be measured already for its width to be non-zero.
     */
    public void selectTab(int position) {
        View tabView = tabStrip.getChildAt(position);
        int tabWidth = tabView.getMeasuredWidth();
        int scrollX = tabView.getLeft() - getWindowManager().getDefaultDisplay().getWidth() / 2 + tabWidth / 2;
        tabScroller.smoothScrollTo(scrollX, 0);
    }
}
