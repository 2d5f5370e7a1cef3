package com.selmetix.online;

import static com.selmetix.online.OnlineTestSupport.network;
import static com.selmetix.online.OnlineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.selmetix.R;
import com.selmetix.stubs.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OnlineMusicActivityTest {
	/**
	 * Holds the edited copy of the sample lists for the parsing test, and is removed after it.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private MusicServer server;

	@Before
	public void setUp() throws Exception {
		server = OnlineTestSupport.startServer(OnlineTestSupport.SAMPLE);
		network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The sizes are those of the sample lists; if any list never reaches its size, waitFor fails
	 * after its ten-second limit.
	 */
	private OnlineMusicActivity loadedHub() throws InterruptedException {
		return loadedHubWhere(hub -> hub.newReleaseList.size() == 2 && hub.popularList.size() == 3
				&& hub.hipHopList.size() == 2 && hub.rockList.size() == 2 && hub.rnbList.size() == 2
				&& hub.blueList.size() == 3 && hub.reggaeList.size() == 2 && hub.electronicList.size() == 2
				&& hub.jazzList.size() == 2);
	}

	/**
	 * Builds and sets up the hub, then pumps the main looper until the caller's condition holds,
	 * because responses arrive on Volley's threads.
	 */
	private static OnlineMusicActivity loadedHubWhere(Predicate<OnlineMusicActivity> loaded) throws InterruptedException {
		OnlineMusicActivity hub = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
		waitFor(() -> loaded.test(hub));
		return hub;
	}

	@Test
	public void fetchesTheNineListsShowsTheNewBadgesAndATileOpensItsPlayerWithItsList() throws Exception {
		OnlineMusicActivity hub = loadedHub();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.online_layout).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.offline_layout).getVisibility());
		JazzBean jazz = (JazzBean) hub.jazzList.get(1);
		// The accented names check that non-ASCII text comes through the fetch and parse intact.
		assertEquals("Café Après", jazz.getSongName());
		assertEquals("Élodie Martin", jazz.getSingerName());
		// The expected URL is built from the running server's address.
		assertEquals(server.getAddress() + "/music/songs/tone-c.wav", jazz.getSongDownloadUrl());
		// Blue.txt says "update": true, Rock.txt and Jazz.txt false
		assertEquals(View.VISIBLE, hub.findViewById(R.id.blue_icon).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.rock_icon).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.jazz_icon).getVisibility());

		hub.findViewById(R.id.blue_layout).performClick();
		Intent started = shadowOf(hub).getNextStartedActivity();
		assertEquals(BlueActivity.class.getName(), started.getComponent().getClassName());
		ArrayList<BlueBean> songs = started.getParcelableArrayListExtra("songsData");
		assertEquals(3, songs.size());
		assertEquals("Slow Train", songs.get(1).getSongName());
		// A second after the blues tile is opened, its badge is expected to be gone.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, hub.findViewById(R.id.blue_icon).getVisibility());

		hub.findViewById(R.id.rnb_layout).performClick();
		started = shadowOf(hub).getNextStartedActivity();
		assertEquals(RnBActivity.class.getName(), started.getComponent().getClassName());
		// The RnB tile must pass its own list, with "Soft Velvet" first.
		assertEquals("Soft Velvet", ((RnBBean) started.getParcelableArrayListExtra("songsData").get(0)).getSongName());
	}

	@Test
	public void withoutNetworkShowsTheOfflineLayoutWhoseRetryLoadsTheLists() throws Exception {
		network(-1);
		OnlineMusicActivity hub = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
		assertEquals(View.GONE, hub.findViewById(R.id.online_layout).getVisibility());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.offline_layout).getVisibility());

		// A retry with still no network must leave the offline layout in place.
		hub.findViewById(R.id.retry_button).performClick();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.offline_layout).getVisibility());

		// Mobile data counts as a network here, so the retry switches to the online layout and
		// starts loading.
		network(ConnectivityManager.TYPE_MOBILE);
		hub.findViewById(R.id.retry_button).performClick();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.online_layout).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.offline_layout).getVisibility());
		waitFor(() -> hub.rockList.size() == 2);
	}

	@Test
	public void theBannerRollsByItselfAndATapOpensPopularOrNewReleases() throws Exception {
		OnlineMusicActivity hub = loadedHub();
		ViewPager pager = hub.findViewById(R.id.banner_pager);
		int first = pager.getCurrentItem();
		// The banner is expected to move forward one page per 1500 ms of looper time.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(first + 1, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(first + 2, pager.getCurrentItem());

		// The popular flag is set once loading is done, and opening the popular page must clear
		// it.
		assertTrue(hub.popularUpdated);
		// instantiateItem gives the view for page 7, and the tap goes to that page's image.
		tap((View) pager.getAdapter().instantiateItem(pager, 7));
		Intent started = shadowOf(hub).getNextStartedActivity();
		assertEquals(PopularMusicActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getParcelableArrayListExtra("songsData").size());
		assertFalse(hub.popularUpdated);

		tap((View) pager.getAdapter().instantiateItem(pager, 8));
		started = shadowOf(hub).getNextStartedActivity();
		assertEquals(NewReleasesActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Paper Boats",
				((NewReleasesBean) started.getParcelableArrayListExtra("songsData").get(1)).getSongName());
	}

	@Test
	public void aSongWithoutOneOfItsFieldsEndsItsListAndAListWithoutItsUpdateFlagStaysEmpty() throws Exception {
		// The sample server is stopped, and the lists are copied into a temporary folder, where
		// two of them are replaced.
		server.stop();
		File folder = temp.newFolder();
		File music = new File(folder, "music");
		assertTrue(music.mkdir());
		for (File list : new File(OnlineTestSupport.SAMPLE, "music").listFiles(File::isFile)) {
			Files.copy(list.toPath(), new File(music, list.getName()).toPath());
		}
		// First %s is the song name; second %s is either a singer field with its trailing comma or
		// empty, which leaves that song without a singer.
		String song = "{\"song_name\":\"%s\",%s\"song_download_url\":\"${server}/music/songs/tone-a.wav\","
				+ "\"license_url\":\"https://creativecommons.org/licenses/by/4.0/\"}";
		// Rock lists "One", then "Two" without a singer, then "Three", and is marked as updated.
		write(new File(music, "Rock.txt"), "{\"update\":true,\"content\":[" + String.format(song, "One", "\"singer\":\"A\",")
				+ "," + String.format(song, "Two", "") + "," + String.format(song, "Three", "\"singer\":\"C\",") + "]}");
		// The Reggae list lacks the "update" key.
		write(new File(music, "Reggae.txt"), "{\"content\":[" + String.format(song, "Four", "\"singer\":\"D\",") + "]}");
		server = OnlineTestSupport.startServer(folder);

		// Rock is expected to keep only "One": the song without a singer ends the list, so "Three"
		// is lost too. Jazz at 2 shows that the untouched lists still load.
		OnlineMusicActivity hub = loadedHubWhere(h -> h.rockList.size() == 1 && h.jazzList.size() == 2);
		assertEquals("One", ((RockBean) hub.rockList.get(0)).getSongName());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.rock_icon).getVisibility());
		// A list without its update flag stays empty, so Reggae holds no songs.
		assertEquals(0, hub.reggaeList.size());
	}

	@Test
	public void closingTheHubStopsItsRequestThreads() throws Exception {
		// Threads alive before the hub starts are recorded, so only the dispatchers the hub
		// creates are checked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<OnlineMusicActivity> controller = Robolectric.buildActivity(OnlineMusicActivity.class).setup();
		waitFor(() -> controller.get().jazzList.size() == 2);
		List<Thread> dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)
				&& (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)).collect(Collectors.toList());
		assertFalse(dispatchers.isEmpty());
		// Destroying the hub must end every new dispatcher thread within five seconds of joining
		// it.
		controller.pause().stop().destroy();
		for (Thread dispatcher : dispatchers) {
			dispatcher.join(5000);
			assertFalse(dispatcher.isAlive());
		}
	}

	private static void write(File file, String text) throws Exception {
		// Writes as UTF-8, the same encoding the lists are expected to be read in.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Taps the page's image with a down event and an up event 50 ms apart that moves 2 pixels,
	 * small enough to count as a click.
	 */
	private static void tap(View page) {
		View image = page.findViewById(R.id.imageView);
		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 22, 20, 0));
	}
}
