/*
 * Shows genre cards and an auto-rolling banner pager, and fills the genre song lists from the
 * music server. On each resume, when the network is up, loadSongLists enqueues nine Volley string
 * requests, each paired with its own response and error listener built with this fragment, and the
 * content layout is shown; otherwise the offline layout is shown. The banner rolls through
 * rollHandler posting rollRunnable, which startRoll starts and onPause cancels. Card clicks open a
 * genre activity with any loaded songs, schedule an icon-hiding runnable and log an analytics
 * event. onDestroy empties the lists, drops the static context and stops the request queue.
 */
package com.selmetix.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selmetix.R;
import com.selmetix.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends Fragment implements View.OnClickListener {

    private BannerPagerAdapter rollAdapter;
    private LinearLayout contentLayout;
    private LinearLayout offlineLayout;
    private FrameLayout hipHopCard;
    private FrameLayout rockCard;
    private FrameLayout rnbCard;
    private FrameLayout blueCard;
    private FrameLayout reggaeCard;
    private FrameLayout electronicCard;
    private FrameLayout jazzCard;
    private Button retryButton;
    private RequestQueue requestQueue;
    /**
     * Posted on rollHandler by startRoll after 1500 ms; onPause drops any pending post.
     */
    private AutoRollTask rollRunnable = new AutoRollTask(this);
    //轮播图片
    int bannerIds[] = {R.drawable.activity_suggest_one_icon, R.drawable.activity_suggest_two_icon};
    int updateBannerIds[] = {R.drawable.activity_suggest_update_one_icon, R.drawable.activity_suggest_update_two_icon};
    //开始滚动的位置
    int rollStartPosition = 1073741823 - 1073741823 % bannerIds.length;
    /**
     * Holds the same value as rollStartPosition.
     */
    int rollStartIndex = 1073741823 - 1073741823 % bannerIds.length;
    ImageView reggaeIcon;
    ImageView hipHopIcon;
    ImageView electronicIcon;
    ImageView rockIcon;
    ImageView rnbIcon;
    ImageView blueIcon;
    ImageView jazzIcon;

    /**
     * Custom pager that hands single taps to the listener set in onTouchViewPager instead of
     * paging on them.
     */
    ActivityViewPager viewPager;
    //保存所有的小点
    List indicatorViews = new ArrayList();
    //大小
    int dotSize;

    boolean electronicUpdated;
    boolean jazzUpdated;
    boolean newReleasesUpdated;
    boolean popularUpdated;
    boolean hipHopUpdated;
    boolean hasRockUpdate;
    boolean rnbUpdated;
    boolean hasBlueUpdate;
    boolean reggaeUpdated;

    /**
     * Static, so it outlives any one instance; it holds the hosting activity from onCreate until
     * onDestroy nulls it.
     */
    static Context appContext;
    //最新发行
    ArrayList newReleaseSongs = new ArrayList();
    //网络热歌
    ArrayList popularSongs = new ArrayList();
    //嘻哈
    ArrayList hipHopSongs = new ArrayList();
    //摇滚
    ArrayList rockSongs = new ArrayList();
    //RnB
    ArrayList rnbSongs = new ArrayList();
    //蓝调
    ArrayList blueSongs = new ArrayList();
    //雷鬼
    ArrayList reggaeSongs = new ArrayList();
    //电子
    ArrayList electronicSongs = new ArrayList();
    //爵士
    ArrayList jazzSongs = new ArrayList();
    /**
     * Drives the banner roll; onPause clears every pending callback and message on it, which
     * leaves the separate Handlers made in onClick untouched.
     */
    Handler rollHandler = new RollHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the activity itself, not its application context.
        appContext = getActivity();
        // One queue per fragment instance, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    /**
     * Enqueues one request per genre text file, and every call sends all nine again, so each
     * resume or retry refetches everything. Volley runs them on its own threads and delivers to
     * the listeners on the main thread, with no guaranteed order between genres.
     */
    private void loadSongLists() {
        // Each genre has a dedicated response and error listener pair holding this fragment,
        // through which its results reach it.
        StringRequest newRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/new release.txt",
                new NewReleasesFragmentResponseListener(this), new NewReleasesFragmentErrorListener(this));
        requestQueue.add(newRequest);
        StringRequest popularRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/Popular music.txt",
                new PopularFragmentResponseListener(this), new PopularFragmentErrorListener(this));
        requestQueue.add(popularRequest);
        StringRequest hiphopRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/Hip pop.txt",
                new HipHopFragmentResponseListener(this), new HipHopFragmentErrorListener(this));
        requestQueue.add(hiphopRequest);
        StringRequest rockRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/Rock.txt",
                new SongListListener(this), new ListErrorListener(this));
        requestQueue.add(rockRequest);
        StringRequest rnbRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/R&B.txt",
                new RnbFragmentResponseListener(this), new ActivityVolleyErrorListener(this));
        requestQueue.add(rnbRequest);
        StringRequest blueRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/Blue.txt",
                new BlueFragmentResponseListener(this), new FragmentErrorListener(this));
        requestQueue.add(blueRequest);
        StringRequest reggaeRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/Reggae.txt",
                new ReggaeFragmentResponseListener(this), new DataErrorListener(this));
        requestQueue.add(reggaeRequest);
        StringRequest electronicRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/Electronic.txt",
                new ElectronicFragmentResponseListener(this), new ElectronicFragmentErrorListener(this));
        requestQueue.add(electronicRequest);
        StringRequest jazzRequest = new StringRequest(NetworkUtil.getMusicServer() + "/music/Jazz.txt",
                new JazzFragmentResponseListener(this), new JazzFragmentErrorListener(this));
        requestQueue.add(jazzRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment view must be; the casts below
        // require the layout's views to have these types.
        View view = inflater.inflate(R.layout.activity_fragment_view, container, false);
        contentLayout = (LinearLayout)view.findViewById(R.id.content_layout);
        offlineLayout = (LinearLayout)view.findViewById(R.id.offline_layout);
        viewPager = (ActivityViewPager)view.findViewById(R.id.view_pager);
        hipHopCard = (FrameLayout) view.findViewById(R.id.hip_hop_card_view);
        rockCard = (FrameLayout) view.findViewById(R.id.rock_card_view);
        rnbCard = (FrameLayout) view.findViewById(R.id.rnb_card_view);
        blueCard = (FrameLayout) view.findViewById(R.id.blue_card_view);
        reggaeCard = (FrameLayout) view.findViewById(R.id.reggae_card_view);
        electronicCard = (FrameLayout) view.findViewById(R.id.electronic_card_view);
        jazzCard = (FrameLayout) view.findViewById(R.id.jazz_card_view);
        retryButton = (Button)view.findViewById(R.id.retry_button);
        reggaeIcon = (ImageView)view.findViewById(R.id.reggae_icon);
        hipHopIcon = (ImageView)view.findViewById(R.id.hipHop_icon);
        electronicIcon = (ImageView)view.findViewById(R.id.electronic_icon);
        rockIcon = (ImageView)view.findViewById(R.id.rock_icon);
        rnbIcon = (ImageView)view.findViewById(R.id.rnb_icon);
        blueIcon = (ImageView)view.findViewById(R.id.blue_icon);
        jazzIcon = (ImageView)view.findViewById(R.id.jazz_icon);

        // All cards and the retry button route to onClick, which tells them apart by view id.
        hipHopCard.setOnClickListener(this);
        rockCard.setOnClickListener(this);
        rnbCard.setOnClickListener(this);
        blueCard.setOnClickListener(this);
        reggaeCard.setOnClickListener(this);
        electronicCard.setOnClickListener(this);
        jazzCard.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // Pixel size used for both the width and the height of each indicator dot.
        dotSize = getResources().getDimensionPixelOffset(R.dimen.activity_suggest_circle_point_width);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for session tracking.
        MobclickAgent.onResume(getActivity());
        // Same check as the retry button: with a network, requests go out and the content shows;
        // without one, only the offline layout shows and nothing is fetched.
        if (NetworkUtil.isNetWorkEnabled(getActivity())) {
            loadSongLists();
            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, whether or not anything was fetched.
        startRoll();
        // A new page-change listener replaces the previous one on every resume.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * The first call creates the adapter and jumps to rollStartPosition; later calls only refresh
     * the existing adapter and keep the current page. Each call queues one more delayed run of
     * rollRunnable, so two calls with no onPause between them leave two runs pending.
     */
    public void startRoll() {
        if (rollAdapter == null) {
            rollAdapter = new BannerPagerAdapter(this);
            viewPager.setAdapter(rollAdapter);
            viewPager.setCurrentItem(rollStartPosition);
        } else {
            rollAdapter.notifyDataSetChanged();
        }
        rollHandler.postDelayed(rollRunnable, 1500L);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Passing null removes every pending callback and message on rollHandler, halting the roll
        // until startRoll posts again.
        rollHandler.removeCallbacksAndMessages(null);
    }

    // 重建指示小点，高亮当前页对应的小点
    static void updateIndicatorDots(ActivityFragment fragment, LinearLayout layout, int position) {
        // Rebuilds the dots from scratch, so after each call the layout and indicatorViews hold
        // exactly one dot per banner.
        layout.removeAllViews();
        fragment.indicatorViews.clear();
        // Maps the virtual pager position to a banner index: 1073741822 % 2 = 0 selects the first
        // dot, and 1073741823 % 2 = 1 selects the second.
        int selected = position % fragment.bannerIds.length;
        for (int index = 0; index < fragment.bannerIds.length; index++) {
            // Uses getActivity() for the context, so this needs the fragment to be attached.
            View dot = new View(fragment.getActivity());
            if (index == selected) {
                dot.setBackgroundResource(R.drawable.point_select);
            } else {
                dot.setBackgroundResource(R.drawable.point_normal);
            }
            // Square dot of dotSize pixels; the gravity and margins set next still apply because
            // the same params object is changed before addView lays it out.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.dotSize, fragment.dotSize);
            dot.setLayoutParams(params);
            params.gravity = Gravity.CENTER;
            // Margins are 5 raw pixels on each side, not scaled by density.
            params.setMargins(5, 0, 5, 0);
            layout.addView(dot);
            fragment.indicatorViews.add(dot);
        }
    }

    @Override
    public void onClick(View view) {
        // Each genre case builds an explicit intent, attaches that genre's songs only when some
        // have loaded, starts the activity, hides the genre icon a second later and logs a click
        // event.
        switch (view.getId()) {
            case R.id.hip_hop_card_view:
                Intent hipHopIntent = new Intent(getActivity(), HipHopActivity.class);
                // With an empty list no songsData extra is put, so the target activity receives no
                // list rather than an empty one.
                if (hipHopSongs != null && hipHopSongs.size() > 0) {
                    // The list's elements must be Parcelable for this extra to be written.
                    hipHopIntent.putParcelableArrayListExtra("songsData", hipHopSongs);
                }
                startActivity(hipHopIntent);
                // A fresh Handler on the main thread, not rollHandler, so onPause does not cancel
                // this one-second delay.
                new Handler().postDelayed(new HideTabHipHopIconRunnable(this), 1000L);
                // The event id is shared by all cards; the label tells the genres apart.
                MobclickAgent.onEvent(getActivity(), "click_online_para", "hip_hop");
                break;
            case R.id.rock_card_view:
                Intent rockIntent = new Intent(getActivity(), RockActivity.class);
                if (rockSongs != null && rockSongs.size() > 0) {
                    rockIntent.putParcelableArrayListExtra("songsData", rockSongs);
                }
                startActivity(rockIntent);
                new Handler().postDelayed(new HideTabRockIconRunnable(this), 1000L);
                MobclickAgent.onEvent(getActivity(), "click_online_para", "rock");
                break;
            case R.id.rnb_card_view:
                Intent rnbIntent = new Intent(getActivity(), RnBActivity.class);
                if (rnbSongs != null && rnbSongs.size() > 0) {
                    rnbIntent.putParcelableArrayListExtra("songsData", rnbSongs);
                }
                startActivity(rnbIntent);
                new Handler().postDelayed(new HideTabRnbIconRunnable(this), 1000L);
                MobclickAgent.onEvent(getActivity(), "click_online_para", "RnB");
                break;
            case R.id.blue_card_view:
                Intent blueIntent = new Intent(getActivity(), BlueActivity.class);
                if (blueSongs != null && blueSongs.size() > 0) {
                    blueIntent.putParcelableArrayListExtra("songsData", blueSongs);
                }
                startActivity(blueIntent);
                new Handler().postDelayed(new HideTabBlueIconRunnable(this), 1000L);
                MobclickAgent.onEvent(getActivity(), "click_online_para", "blue");
                break;
            case R.id.reggae_card_view:
                Intent reggaeIntent = new Intent(getActivity(), ReggaeActivity.class);
                if (reggaeSongs != null && reggaeSongs.size() > 0) {
                    reggaeIntent.putParcelableArrayListExtra("songsData", reggaeSongs);
                }
                startActivity(reggaeIntent);
                new Handler().postDelayed(new HideTabReggaeIconRunnable(this), 1000L);
                MobclickAgent.onEvent(getActivity(), "click_online_para", "reggae");
                break;
            case R.id.electronic_card_view:
                Intent electronicIntent = new Intent(getActivity(), ElectronicActivity.class);
                if (electronicSongs != null && electronicSongs.size() > 0) {
                    electronicIntent.putParcelableArrayListExtra("songsData", electronicSongs);
                }
                startActivity(electronicIntent);
                new Handler().postDelayed(new HideTabElectronicIconRunnable(this), 1000L);
                MobclickAgent.onEvent(getActivity(), "click_online_para", "electronic");
                break;
            case R.id.jazz_card_view:
                Intent jazzIntent = new Intent(getActivity(), JazzActivity.class);
                if (jazzSongs != null && jazzSongs.size() > 0) {
                    jazzIntent.putParcelableArrayListExtra("songsData", jazzSongs);
                }
                startActivity(jazzIntent);
                new Handler().postDelayed(new HideTabJazzIconRunnable(this), 1000L);
                MobclickAgent.onEvent(getActivity(), "click_online_para", "jazz");
                break;
            // Repeats the network branch of onResume but does not restart the banner roll.
            case R.id.retry_button:
                if (NetworkUtil.isNetWorkEnabled(getActivity())) {
                    loadSongLists();
                    contentLayout.setVisibility(View.VISIBLE);
                    offlineLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the pager's tap listener with one tied to the given position; does nothing before
     * onCreateView has set viewPager.
     */
    public void onTouchViewPager(int position) {
        if (viewPager != null)
            viewPager.setOnSingleTouchListener(new PlaylistTouchListener(this, position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties every genre list held by this fragment.
        if (newReleaseSongs != null) {
            newReleaseSongs.clear();
        }
        if (popularSongs != null) {
            popularSongs.clear();
        }
        if (hipHopSongs != null) {
            hipHopSongs.clear();
        }
        if (rockSongs != null) {
            rockSongs.clear();
        }
        if (rnbSongs != null) {
            rnbSongs.clear();
        }
        if (blueSongs != null) {
            blueSongs.clear();
        }
        if (reggaeSongs != null) {
            reggaeSongs.clear();
        }
        if (electronicSongs != null) {
            electronicSongs.clear();
        }
        if (jazzSongs != null) {
            jazzSongs.clear();
        }
        // Drops the static reference so the destroyed activity is no longer held.
        appContext = null;
        // Ends the queue's dispatcher threads, which would otherwise outlive this fragment.
        requestQueue.stop();
    }
}
