/*
 * Runs each genre player screen's download button against a local MusicServer, once for every
 * parameter row. open() starts the server on the served directory, lets OnlineMusicActivity fetch
 * that genre's song list, and launches the player with a copy of the list. tap() clicks a row's
 * download area, and waitFor() polls the shared "isDownloading" preference while idling the main
 * looper. The tests then check the saved file, the progress ring, the scan broadcast, the
 * musicfile row, the off-wifi prompt, a failed download and the recently-downloaded list. The
 * server and the fetched list are kept in fields for one test, and tearDown stops the server.
 */
package com.selmetix.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.activities.TracksBrowser;
import com.selmetix.online.download.FileDbOpenHelper;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.stubs.MediaScanner;
import com.selmetix.stubs.MusicServer;
import com.selmetix.util.RoundProgressBar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A row's download button in each genre player, against the stand-in music server. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SongDownloadTest {
	/**
	 * Directory the server serves by default; the first song's bytes are read from
	 * music/songs/tone-a.wav under it to compare with the saved file.
	 */
	static final File SAMPLE = new File("src/test/resources/music-server");

	/**
	 * Each row gives, in order: the test name, the player activity, the name of the
	 * OnlineMusicActivity field holding that genre's fetched songs, the list view id, the
	 * clickable download area id, the download icon id and the progress ring id. For example, Rock
	 * reads rockList and taps R.id.rock_download_container.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> players() {
		return Arrays.asList(new Object[][] {
				{ "Blue", BlueActivity.class, "blueList", R.id.lv_blue_song_list, R.id.container, R.id.download_item, R.id.iv_loading },
				{ "Electronic", ElectronicActivity.class, "electronicList", R.id.electronic_list, R.id.item_layout, R.id.downloadButton, R.id.roundprogressBar },
				{ "HipHop", HipHopActivity.class, "hipHopList", R.id.hiphop_listview, R.id.item_layout, R.id.hiphop_download_iv, R.id.hiphop_download_pb },
				{ "Jazz", JazzActivity.class, "jazzList", R.id.lv_jazz_play_list, R.id.jazz_item_layout, R.id.img_download_icon, R.id.download_progress_bar },
				{ "Popular", PopularMusicActivity.class, "popularList", R.id.popular_songs, R.id.download_icon_roundbar_container, R.id.download_icon, R.id.roundProgressBar },
				{ "NewReleases", NewReleasesActivity.class, "newReleaseList", R.id.new_releases_current_list, R.id.download_click_area, R.id.download_button, R.id.id_progress_update },
				{ "Reggae", ReggaeActivity.class, "reggaeList", R.id.reggae_layout_song_list, R.id.download_icon_roundbar_container, R.id.download_icon, R.id.roundProgressBar },
				{ "RnB", RnBActivity.class, "rnbList", R.id.rnb_list, R.id.download_layout, R.id.rnb_download, R.id.download_progress },
				{ "Rock", RockActivity.class, "rockList", R.id.rock_song_list, R.id.rock_download_container, R.id.rock_download, R.id.rock_progress } });
	}

	private final String genre;
	private final Class<? extends Activity> screen;
	private final String list;
	private final int listId, area, icon, ring;
	private MusicServer server;
	/**
	 * Starts as SAMPLE. A test may point it at another directory, but only before its first
	 * open(), because open() starts the server just once.
	 */
	private File served = SAMPLE;
	/**
	 * The hub's fetched list, kept after the first open() so that reopening a player and name()
	 * see the same songs.
	 */
	private ArrayList<?> songs;
	private final Application app = RuntimeEnvironment.getApplication();

	public SongDownloadTest(String genre, Class<? extends Activity> screen, String list, int listId, int area,
			int icon, int ring) {
		this.genre = genre;
		this.screen = screen;
		this.list = list;
		this.listId = listId;
		this.area = area;
		this.icon = icon;
		this.ring = ring;
	}

	/** MusicApplication binds DownLoadServicer: let Robolectric create and bind real services. */
	@BeforeClass
	public static void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@AfterClass
	public static void unbindRealServices() {
		// Cleared after the class so that later test classes run without real service binding.
		System.clearProperty("robolectric.bindRealServices");
	}

	@Before
	public void setUp() throws Exception {
		// Nulls each public field of MediaPlayUtil with a null target, which works only for static
		// fields. source() casts each of them to MediaPlayer, so a player left by an earlier test
		// cannot be mistaken for this one.
		for (Field field : MediaPlayUtil.class.getFields()) {
			field.set(null, null);
		}
		// Every data source reports a 2000 ms duration and no preparation delay, so local playback
		// prepares without waiting.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The library screen, in the foreground under the players, lets progress be broadcast.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isOnresume", true).commit();
		// Wifi by default, so a tap starts the download without the mobile-data prompt that
		// offWifiAsksFirstAndACancelStartsNothing exercises.
		network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		// Only tests that called open() have a server to stop.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void downloadsOneSongAtATimeWithItsRingBroadcastScanRecordAndThenPlaysItLocally() throws Exception {
		Activity player = open();
		ListView listView = player.findViewById(listId);
		// The row actually on screen. tap() builds a separate row through the adapter, so the two
		// views show different things.
		View shown = listView.getChildAt(0);
		assertEquals(View.VISIBLE, shown.findViewById(ring).getVisibility());
		View row = tap(listView, 0);
		tap(listView, 1);
		waitFor(() -> !downloading());

		File song = downloaded(0);
		assertArrayEquals(Files.readAllBytes(new File(SAMPLE, "music/songs/tone-a.wav").toPath()),
				Files.readAllBytes(song.toPath()));
		assertFalse(downloaded(1).exists());
		RoundProgressBar bar = row.findViewById(ring);
		assertEquals(4, bar.getMax());
		assertEquals(4, bar.getProgress());
		// The broadcast reached the player: its row on screen, not the tapped one, hid its ring.
		assertEquals(View.GONE, shown.findViewById(ring).getVisibility());
		// The scan request is an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast whose data path is the
		// saved file. It may be sent after the download flag clears, so this waits for it too.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
						&& song.getAbsolutePath().equals(i.getData().getPath())));
		assertEquals(4, recordedLength(name(0)));

		player.finish();
		// The second visit runs on a mobile network. The downloaded row must show neither icon nor
		// ring, and its click must set the local file as the player's data source rather than a
		// network URL.
		network(ConnectivityManager.TYPE_MOBILE);
		Activity again = open();
		ListView songsView = again.findViewById(listId);
		// A fresh row from the adapter with no recycled view, so its visibility comes only from
		// the download state.
		View listed = songsView.getAdapter().getView(0, null, songsView);
		assertEquals(View.GONE, listed.findViewById(icon).getVisibility());
		assertEquals(View.GONE, listed.findViewById(ring).getVisibility());
		songsView.performItemClick(listed, 0, 0);
		// Lets the player's posted work run before source() inspects the MediaPlayUtil players.
		idle();
		assertEquals(DataSource.toDataSource(song.getAbsolutePath()), source());
	}

	@Test
	public void offWifiAsksFirstAndACancelStartsNothing() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		ListView listView = open().findViewById(listId);
		tap(listView, 0);
		// The first tap shows the network dialog. Cancel must close it, leave the flag unset and
		// not even create the KKMusic/Download directory.
		button(ShadowDialog.getLatestDialog(), "cancel").performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(downloading());
		assertFalse(downloaded(0).getParentFile().exists());

		tap(listView, 0);
		Dialog prompt = ShadowDialog.getLatestDialog();
		button(prompt, "continue").performClick();
		assertFalse(prompt.isShowing());
		assertTrue(downloading());
		waitFor(() -> !downloading());
		assertTrue(downloaded(0).exists());
		tap(listView, 1);
		assertTrue("a continue holds for the player's next download", downloading());
		waitFor(() -> !downloading());
		assertTrue(downloaded(1).exists());
	}

	@Test
	public void aFailedDownloadLeavesNoRecordAndLetsTheNextOneStart() throws Exception {
		// Only the Popular row runs this; every other genre returns early and passes.
		if (!genre.equals("Popular")) {
			return;
		}
		// A temporary copy of SAMPLE without tone-a.wav, so the first song's request fails while
		// the second song is still served.
		served = Files.createTempDirectory("music-server").toFile();
		copy(SAMPLE, served);
		assertTrue(new File(served, "music/songs/tone-a.wav").delete());
		ListView listView = open().findViewById(listId);
		tap(listView, 0);
		waitFor(() -> !downloading());
		assertFalse(downloaded(0).exists());
		// -1 means recordedLength found no musicfile row for the failed song.
		assertEquals(-1, recordedLength(name(0)));
		tap(listView, 1);
		assertTrue(downloading());
		waitFor(() -> !downloading());
		assertTrue(downloaded(1).exists());
	}

	@Test
	public void theDownloadIsListedUnderRecentlyDownloaded() throws Exception {
		if (!genre.equals("Popular")) {
			return;
		}
		// With MediaLibrary and MediaScanner installed, the scan broadcast leads to a MediaStore
		// row that scanned() can find.
		MediaLibrary.install();
		MediaScanner.install();
		tap(open().findViewById(listId), 0);
		waitFor(() -> !downloading() && scanned(downloaded(0)));
		// As the playlists tab's "recently downloaded" header opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW).setClass(app, TracksBrowser.class)
				.putExtra("mimetype", "recend_download");
		TracksBrowser browser = Robolectric.buildActivity(TracksBrowser.class, intent).setup().get();
		ListView list = browser.findViewById(R.id.listview);
		// The browser fills its adapter asynchronously. A count of exactly 1 means only this
		// download is listed.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		Cursor row = (Cursor) list.getAdapter().getItem(0);
		assertEquals(name(0), row.getString(row.getColumnIndexOrThrow("title")));
	}

	/** Opens the player with the list that the online hub fetched, as the hub's tiles do. */
	private Activity open() throws Exception {
		// The first call in a test starts the server and fetches the list. Later calls reuse both,
		// so reopening a player does not fetch again.
		if (server == null) {
			server = MusicServer.start(served);
			// The app reads the server address from this system property, so it must be set before
			// the hub activity is built.
			System.setProperty("selmetix.music.server", server.getAddress());
			OnlineMusicActivity hub = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
			Field field = OnlineMusicActivity.class.getDeclaredField(list);
			songs = (ArrayList<?>) field.get(hub);
			// Tests tap positions 0 and 1, so at least two songs must have arrived from the
			// server.
			waitFor(() -> songs.size() >= 2);
		}
		Intent intent = new Intent(app, screen);
		// A copy of the fetched list, cast raw so that it can be passed as a parcelable extra the
		// way the hub's tiles pass it.
		intent.putParcelableArrayListExtra("songsData", new ArrayList<>((ArrayList) songs));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Builds a fresh row for the position rather than using a list child, clicks its download
	 * area, and returns that row so its ring can be checked afterwards.
	 */
	private View tap(ListView listView, int position) {
		View row = listView.getAdapter().getView(position, null, listView);
		row.findViewById(area).performClick();
		return row;
	}

	private String name(int index) {
		try {
			Object bean = songs.get(index);
			return (String) bean.getClass().getMethod("getSongName").invoke(bean);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an AssertionError so that the test fails with the cause.
			throw new AssertionError(e);
		}
	}

	private File downloaded(int index) {
		// Where the app is expected to save a song: a song named "X" goes to
		// KKMusic/Download/X.mp3 under external storage, even though the served file is a .wav.
		return new File(Environment.getExternalStorageDirectory(), "KKMusic/Download/" + name(index) + ".mp3");
	}

	/** The song's filelength in table musicfile, or -1 with no row. */
	private int recordedLength(String name) {
		FileDbOpenHelper helper = new FileDbOpenHelper(app);
		Cursor c = helper.getReadableDatabase().query("musicfile", new String[] { "filelength" },
				"filename = ?", new String[] { name }, null, null, null);
		// moveToLast makes the last matching row count if there are several; with no row the
		// result is -1.
		int length = c.moveToLast() ? c.getInt(0) : -1;
		c.close();
		helper.close();
		return length;
	}

	private boolean scanned(File file) {
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				"_data = ?", new String[] { file.getAbsolutePath() }, null);
		// Exactly one MediaStore row must have the file's absolute path as _data; a duplicate
		// counts as not scanned.
		boolean found = c.getCount() == 1;
		c.close();
		return found;
	}

	private boolean downloading() {
		// The app's global download flag; when the key is absent, no download is in progress.
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isDownloading", false);
	}

	private DataSource source() throws Exception {
		for (Field field : MediaPlayUtil.class.getFields()) {
			MediaPlayer player = (MediaPlayer) field.get(null);
			// Returns the first MediaPlayUtil player that has a data source. It returns null if
			// none has one.
			if (player != null && shadowOf(player).getDataSource() != null) {
				return shadowOf(player).getDataSource();
			}
		}
		return null;
	}

	private void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected network of the given type, such as ConnectivityManager.TYPE_WIFI or
		// TYPE_MOBILE, as the active one.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (downloads and Volley use their own threads). */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition gets 10 seconds. fail() throws, which ends the loop on timeout.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			// Downloads run on other threads, but their results reach the screen through the main
			// looper, so each poll runs its pending tasks.
			idle();
		}
	}

	private static View button(Dialog dialog, String text) {
		assertNotNull(dialog);
		// Searches the dialog's whole view tree, so the buttons are found whatever layout the
		// dialog uses.
		View found = find(dialog.getWindow().getDecorView(), text);
		assertNotNull(text, found);
		return found;
	}

	private static View find(View view, String text) {
		// Depth-first search returning the first TextView, Buttons included, whose text equals the
		// given text ignoring case, for example "Cancel" for "cancel".
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void copy(File from, File to) throws Exception {
		for (File file : from.listFiles()) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				target.mkdirs();
				copy(file, target);
			} else {
				// Files.copy throws if the target already exists, so the destination must start
				// empty, as a fresh temp directory does.
				Files.copy(file.toPath(), target.toPath());
			}
		}
	}
}
