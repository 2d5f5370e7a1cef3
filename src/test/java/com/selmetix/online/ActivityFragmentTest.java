package com.selmetix.online;

import static com.selmetix.online.OnlineTestSupport.network;
import static com.selmetix.online.OnlineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.selmetix.R;
import com.selmetix.stubs.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest {
	private MusicServer server;

	@Before
	public void setUp() throws Exception {
		server = OnlineTestSupport.startServer(OnlineTestSupport.SAMPLE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * One walk through the whole fragment, because each step depends on the state the step before
	 * it left.
	 */
	@Test
	public void shownByAHostItFetchesTheListsAndOpensThePlayersLikeTheHub() throws Exception {
		network(-1);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ActivityFragment fragment = new ActivityFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		View view = fragment.getView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.offline_layout).getVisibility());

		network(ConnectivityManager.TYPE_WIFI);
		// The retry is clicked only after the network switches to Wi-Fi; clicking while offline
		// would leave the offline layout showing.
		view.findViewById(R.id.retry_button).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.content_layout).getVisibility());
		// Responses arrive on Volley's own threads, so waitFor keeps pumping the main looper until
		// the sample list sizes appear: hip hop 2, blues 3, popular 3, new releases 2.
		waitFor(() -> fragment.hipHopSongs.size() == 2 && fragment.blueSongs.size() == 3
				&& fragment.popularSongs.size() == 3 && fragment.newReleaseSongs.size() == 2);
		// The blues badge is expected to show and the hip hop badge to stay hidden, following the
		// update flags in the sample lists.
		assertEquals(View.VISIBLE, view.findViewById(R.id.blue_icon).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.hipHop_icon).getVisibility());

		view.findViewById(R.id.hip_hop_card_view).performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(HipHopActivity.class.getName(), started.getComponent().getClassName());
		// "songsData" carries the fetched list in order, so index 1 is the second hip hop song.
		ArrayList<HipHopBean> songs = started.getParcelableArrayListExtra("songsData");
		assertEquals("Street Lines", songs.get(1).getSongName());

		ActivityViewPager pager = view.findViewById(R.id.view_pager);
		// After onTouchViewPager(4), a tap on the pager is expected to start the popular-music
		// player with all three popular songs.
		fragment.onTouchViewPager(4);
		tap(pager);
		started = shadowOf(host).getNextStartedActivity();
		assertEquals(PopularMusicActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getParcelableArrayListExtra("songsData").size());
	}

	/**
	 * Sends a down event and then an up event 50 ms later that moves only 2 pixels, so the view
	 * sees a tap rather than a drag.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 22, 20, 0));
	}
}
