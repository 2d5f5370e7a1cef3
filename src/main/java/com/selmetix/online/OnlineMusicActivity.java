/*
 * Shows the online music home screen: an auto-scrolling banner with dot indicators, and genre
 * tiles that open per-genre song screens. On every resume with a network it queues nine Volley
 * string requests, one per list, whose response and error listener objects are built around this
 * activity. The layout switches between the online and offline panes by connectivity, and the
 * retry button repeats that check and fetch. The banner runs through rollHandler and rollRunnable:
 * it starts in startRoll from onResume and is cancelled in onPause. Genre taps forward the
 * matching fetched list as the "songsData" extra.
 */
package com.selmetix.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class OnlineMusicActivity extends Activity implements View.OnClickListener {
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	private static Context sActivity;
	private RequestQueue requestQueue;
	/**
	 * Refresh flags are set together in onCreate only when the "is_update" preference reads true.
	 * They are package-private, so other classes in this package can read and write them.
	 */
	boolean needNewReleaseRefresh;
	boolean needPopularRefresh;
	boolean needHipHopRefresh;
	boolean needRockRefresh;
	boolean needRnBRefresh;
	boolean needBlueRefresh;
	boolean needReggaeRefresh;
	boolean needElectronicRefresh;
	boolean needJazzRefresh;
	private LinearLayout onlineLayout;
	private LinearLayout offlineLayout;
	private LinearLayout backLayout;
	ViewPager bannerPager;
	private FrameLayout hipHopLayout;
	private FrameLayout rockLayout;
	private FrameLayout rnbLayout;
	private FrameLayout blueLayout;
	private FrameLayout reggaeLayout;
	private FrameLayout electronicLayout;
	private FrameLayout jazzLayout;
	private Button retryButton;
	ImageView reggaeIcon;
	int indicatorSize;
	private OnlineBannerPagerAdapter bannerAdapter;
	/**
	 * Posted on rollHandler by startRoll, so it runs on the thread that created this activity.
	 */
	private AutoPageScrollRunnable rollRunnable = new AutoPageScrollRunnable(
			this);
	int[] bannerImages = new int[] { R.drawable.banner1,
			R.drawable.popular_music_bg};
	int[] updateBannerImages = new int[] {
			R.drawable.indicator_cal_blue_sel, R.drawable.indicator_cal_white };
	// start near the middle of a huge range so the banner can scroll both ways
	int initialBannerPosition = 1073741823 - 1073741823 % bannerImages.length;
	/**
	 * Same value as initialBannerPosition. With two banner images, 1073741823 % 2 = 1, so both are
	 * 1073741822, and 1073741822 % 2 = 0 selects the first image and first dot.
	 */
	int middleBannerPosition = 1073741823 - 1073741823 % bannerImages.length;

	List indicatorViews = new ArrayList();
	ImageView hipHopIcon;
	ImageView electronicIcon;
	ImageView rockIcon;
	ImageView blueIcon;
	ImageView jazzIcon;
	ImageView rnbIcon;
	boolean reggaeUpdated;
	boolean electronicUpdated;
	boolean jazzUpdated;
	boolean newReleaseUpdated;
	boolean popularUpdated;
	boolean hipHopUpdated;
	boolean rockUpdated;
	boolean rnbUpdated;
	boolean blueUpdated;
	/**
	 * One list per genre, filled outside this class; a tile's list is forwarded only when it holds
	 * at least one item.
	 */
	ArrayList newReleaseList = new ArrayList();
	ArrayList popularList = new ArrayList();
	ArrayList hipHopList = new ArrayList();
	ArrayList rockList = new ArrayList();
	ArrayList rnbList = new ArrayList();
	ArrayList blueList = new ArrayList();
	ArrayList reggaeList = new ArrayList();
	ArrayList electronicList = new ArrayList();
	ArrayList jazzList = new ArrayList();
	/**
	 * Created during construction, so posted runnables run on the main thread.
	 */
	Handler rollHandler = new OnlineMusicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_music);
		OnlineMusicActivity.sActivity = this;
		// One queue per activity instance; it is stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);
		backLayout = (LinearLayout) findViewById(R.id.bottom_back);
		onlineLayout = (LinearLayout) findViewById(R.id.online_layout);
		offlineLayout = (LinearLayout) findViewById(R.id.offline_layout);
		bannerPager = (ViewPager) findViewById(R.id.banner_pager);
		hipHopLayout = (FrameLayout) findViewById(R.id.hip_hop_layout);
		rockLayout = (FrameLayout) findViewById(R.id.rock_layout);
		rnbLayout = (FrameLayout) findViewById(R.id.rnb_layout);
		blueLayout = (FrameLayout) findViewById(R.id.blue_layout);
		reggaeLayout = (FrameLayout) findViewById(R.id.reggae_layout);
		electronicLayout = (FrameLayout) findViewById(R.id.electronic_layout);
		jazzLayout = (FrameLayout) findViewById(R.id.jazz_layout);
		retryButton = (Button) findViewById(R.id.retry_button);
		reggaeIcon = (ImageView) findViewById(R.id.reggae_icon);
		hipHopIcon = (ImageView) findViewById(R.id.hip_hop_icon);
		electronicIcon = (ImageView) findViewById(R.id.electronic_icon);
		rockIcon = (ImageView) findViewById(R.id.rock_icon);
		blueIcon = (ImageView) findViewById(R.id.blue_icon);
		jazzIcon = (ImageView) findViewById(R.id.jazz_icon);
		rnbIcon = (ImageView) findViewById(R.id.rnb_icon);
		backLayout.setOnClickListener(this);
		hipHopLayout.setOnClickListener(this);
		rockLayout.setOnClickListener(this);
		rnbLayout.setOnClickListener(this);
		blueLayout.setOnClickListener(this);
		reggaeLayout.setOnClickListener(this);
		electronicLayout.setOnClickListener(this);
		jazzLayout.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		indicatorSize = getResources().getDimensionPixelOffset(
				R.dimen.base_divisible_8);
		// A missing key counts as true. Writing false right after means later launches skip the
		// bulk refresh until something sets the key true again.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"is_update", true)) {
			needNewReleaseRefresh = true;
			needPopularRefresh = true;
			needHipHopRefresh = true;
			needRockRefresh = true;
			needRnBRefresh = true;
			needBlueRefresh = true;
			needReggaeRefresh = true;
			needElectronicRefresh = true;
			needJazzRefresh = true;
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean("is_update", false).commit();
		}
		// Translucent status bars exist only from API 19, so older devices keep the default
		// window.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Issues all nine requests at once; Volley may complete them in any order, and each result
	 * reaches only its own listener pair. Runs on every resume while online and on each successful
	 * retry, so the lists are re-fetched each time.
	 */
	private void loadAllLists() {
		StringRequest newReleaseRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/new release.txt",
				new NewReleasesListResponseListener(this),
				new NewReleasesListErrorListener(this));
		requestQueue.add(newReleaseRequest);
		StringRequest popularRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/Popular music.txt",
				new PopularListResponseListener(this), new PopularListErrorListener(this));
		requestQueue.add(popularRequest);
		StringRequest hipHopRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/Hip pop.txt",
				new HipHopListResponseListener(this), new HipHopListErrorListener(this));
		requestQueue.add(hipHopRequest);
		StringRequest rockRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/Rock.txt",
				new RockListResponseListener(this), new RockListErrorListener(this));
		requestQueue.add(rockRequest);
		StringRequest rnbRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/R&B.txt",
				new RnbListResponseListener(this), new RnbListErrorListener(this));
		requestQueue.add(rnbRequest);
		StringRequest blueRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/Blue.txt",
				new BlueListResponseListener(this), new BlueListErrorListener(this));
		requestQueue.add(blueRequest);
		StringRequest reggaeRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/Reggae.txt",
				new ReggaeListResponseListener(this), new ReggaeListErrorListener(this));
		requestQueue.add(reggaeRequest);
		StringRequest electronicRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/Electronic.txt",
				new ElectronicListResponseListener(this),
				new ElectronicListErrorListener(this));
		requestQueue.add(electronicRequest);
		StringRequest jazzRequest = new StringRequest(
				NetworkUtil.getMusicServer() + "/music/Jazz.txt",
				new JazzListResponseListener(this), new JazzListErrorListener(this));
		requestQueue.add(jazzRequest);
		// Posted on a fresh main-thread Handler 1.5 s after queuing, independent of whether any
		// request has finished.
		new Handler().postDelayed(new ClearRefreshFlagsRunnable(this), 1500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The online pane is shown as soon as the requests are queued, before any response
		// arrives.
		if (NetworkUtil.isNetWorkEnabled(this)) {
			loadAllLists();
			onlineLayout.setVisibility(View.VISIBLE);
			offlineLayout.setVisibility(View.GONE);
		} else {
			onlineLayout.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
		}
		// Starts the banner whether or not there is a network, since the banner images are local
		// drawables.
		startRoll();
		// Registered on every resume, replacing the previous listener instead of stacking a new
		// one.
		bannerPager.setOnPageChangeListener(new OnlinePageChangeListener(this));
	}

	/**
	 * Builds the adapter only on the first call and jumps to the middle position then; later calls
	 * just refresh the existing pages. Each call posts one roll after 1.5 s, which is why onPause
	 * must cancel pending callbacks.
	 */
	public void startRoll() {
		if (this.bannerAdapter == null) {
			this.bannerAdapter = new OnlineBannerPagerAdapter(this);
			this.bannerPager.setAdapter(bannerAdapter);
			this.bannerPager.setCurrentItem(initialBannerPosition);
		} else {
			this.bannerAdapter.notifyDataSetChanged();
		}
		rollHandler.postDelayed(rollRunnable, 1500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Passing null removes every pending runnable and message, so rolls posted by repeated
		// resumes do not pile up.
		rollHandler.removeCallbacksAndMessages(null);
	}

	// rebuilds the dot indicators, highlighting the current banner page
	void updateIndicator(LinearLayout indicatorLayout, int position) {
		indicatorLayout.removeAllViews();
		indicatorViews.clear();
		int selected = position % bannerImages.length;
		for (int i = 0; i < bannerImages.length; i++) {
			View dot = new View(this);
			if (i == selected) {
				dot.setBackgroundResource(R.drawable.dot_selected);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					indicatorSize, indicatorSize);
			dot.setLayoutParams(params);
			params.gravity = Gravity.CENTER;
			// Margins are raw pixels, while the dot size comes from a dimension resource.
			params.setMargins(5, 0, 5, 0);
			indicatorLayout.addView(dot);
			indicatorViews.add(dot);
		}
	}

	/**
	 * Attaches a touch listener that remembers which page position it was bound to.
	 */
	public void onTouchViewPager(View view, final int position) {
		view.setOnTouchListener(new BannerTouchListener(this, position));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (newReleaseList != null) {
			newReleaseList.clear();
		}
		if (popularList != null) {
			popularList.clear();
		}
		if (hipHopList != null) {
			hipHopList.clear();
		}
		if (rockList != null) {
			rockList.clear();
		}
		if (rnbList != null) {
			rnbList.clear();
		}
		if (blueList != null) {
			blueList.clear();
		}
		if (reggaeList != null) {
			reggaeList.clear();
		}
		if (electronicList != null) {
			electronicList.clear();
		}
		if (jazzList != null) {
			jazzList.clear();
		}
		// Cleared so the static field does not keep this destroyed activity reachable.
		if (OnlineMusicActivity.sActivity != null) {
			OnlineMusicActivity.sActivity = null;
		}
		// Ends the queue's dispatcher threads, which would otherwise outlive this activity.
		requestQueue.stop();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) { // get the id
		case R.id.bottom_back:
			finish();
			break;
		// Repeats the onResume check, so a retry without a network leaves the offline pane showing
		// and sends nothing.
		case R.id.retry_button:
			if (NetworkUtil.isNetWorkEnabled(this)) {
				loadAllLists();
				onlineLayout.setVisibility(View.VISIBLE);
				offlineLayout.setVisibility(View.GONE);
			} else {
				onlineLayout.setVisibility(View.GONE);
				offlineLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rock_layout:
			intent = new Intent(this, RockActivity.class);
			// An empty or missing list adds no "songsData" extra, so the target screen gets none.
			// The raw list must hold Parcelable items for this call.
			if (rockList != null && rockList.size() > 0) {
				intent.putParcelableArrayListExtra("songsData", rockList);
			}
			startActivity(intent);
			// The icon runnable fires one second after the new screen is launched. The same
			// launch, delay and analytics pattern repeats for every genre below.
			new Handler().postDelayed(new HideRockIconRunnable(this), 1000);
			MobclickAgent.onEvent(this, "click_online_para", "rock");
			break;
		case R.id.hip_hop_layout:
			intent = new Intent(this, HipHopActivity.class);
			if (hipHopList != null && hipHopList.size() > 0) {
				intent.putParcelableArrayListExtra("songsData", hipHopList);
			}
			startActivity(intent);
			new Handler().postDelayed(new HideHipHopIconRunnable(this), 1000);
			MobclickAgent.onEvent(this, "click_online_para", "hip_hop");
			break;
		case R.id.electronic_layout:
			intent = new Intent(this, ElectronicActivity.class);
			if (electronicList != null && electronicList.size() > 0) {
				intent.putParcelableArrayListExtra("songsData", electronicList);
			}
			startActivity(intent);
			new Handler().postDelayed(new HideElectronicIconRunnable(this), 1000);
			MobclickAgent.onEvent(this, "click_online_para", "electronic");
			break;
		case R.id.rnb_layout:
			intent = new Intent(this, RnBActivity.class);
			if (rnbList != null && rnbList.size() > 0) {
				intent.putParcelableArrayListExtra("songsData", rnbList);
			}
			startActivity(intent);
			new Handler().postDelayed(new HideRnbIconRunnable(this), 1000);
			MobclickAgent.onEvent(this, "click_online_para", "RnB");
			break;
		case R.id.blue_layout:
			intent = new Intent(this, BlueActivity.class);
			if (blueList != null && blueList.size() > 0) {
				intent.putParcelableArrayListExtra("songsData", blueList);
			}
			startActivity(intent);
			new Handler().postDelayed(new HideBlueIconRunnable(this), 1000);
			MobclickAgent.onEvent(this, "click_online_para", "blue");
			break;
		case R.id.reggae_layout:
			intent = new Intent(this, ReggaeActivity.class);
			if (reggaeList != null && reggaeList.size() > 0) {
				intent.putParcelableArrayListExtra("songsData", reggaeList);
			}
			startActivity(intent);
			new Handler().postDelayed(new HideReggaeIconRunnable(this), 1000);
			MobclickAgent.onEvent(this, "click_online_para", "reggae");
			break;
		case R.id.jazz_layout:
			intent = new Intent(this, JazzActivity.class);
			if (jazzList != null && jazzList.size() > 0) {
				intent.putParcelableArrayListExtra("songsData", jazzList);
			}
			startActivity(intent);
			new Handler().postDelayed(new HideJazzIconRunnable(this), 1000);
			MobclickAgent.onEvent(this, "click_online_para", "jazz");
			break;
		default:
			break;
		}
	}
}
