package com.selmetix.online;

import static com.selmetix.online.OnlineTestSupport.network;
import static com.selmetix.online.OnlineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.stubs.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The nine genre players, each opened with the list the hub fetched from the stand-in server. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GenrePlayerTest {
	/**
	 * Every source reports this length in ms, so idling the looper this long carries a playing
	 * track to its end.
	 */
	private static final int DURATION = 2000;

	/**
	 * Row order: name (used only in the test title), screen class, hub list field, MediaPlayUtil
	 * field, the back, list, count, play, next and licence view ids, the progress preference key,
	 * and the saved-song preference key.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> players() {
		return Arrays.asList(new Object[][] {
				{ "Blue", BlueActivity.class, "blueList", "blue", R.id.blue_root_layout, R.id.lv_blue_song_list, R.id.tv_blue_song_count, R.id.bt_play, R.id.bt_next, R.id.play_item, "blueProgress", "BlueSongItem" },
				{ "Electronic", ElectronicActivity.class, "electronicList", "electronic", R.id.back_electronic, R.id.electronic_list, R.id.song_count, R.id.btn_play, R.id.btn_next, R.id.electronic_play, "electronicProgress", "ElectronicSongItem" },
				{ "HipHop", HipHopActivity.class, "hipHopList", "hiphop", R.id.hiphop_back_layout, R.id.hiphop_listview, R.id.hiphop_song_count, R.id.hiphop_play, R.id.hiphop_next, R.id.hiphop_song_cover, "hiphopProgress", "HiphopSongItem" },
				{ "Jazz", JazzActivity.class, "jazzList", "jazz", R.id.back_layout, R.id.lv_jazz_play_list, R.id.song_count_jazz, R.id.play_btn_jazz, R.id.next_btn_jazz, R.id.img_fetch_jazz_album, "jazzProgress", "JazzSongItem" },
				{ "Popular", PopularMusicActivity.class, "popularList", "popularMusic", R.id.bottom_back, R.id.popular_songs, R.id.popular_songs_count, R.id.popular_play, R.id.popular_next, R.id.online_musiclist_item_icon, "popularProgress", "PopularMusicSongItem" },
				{ "NewReleases", NewReleasesActivity.class, "newReleaseList", "newRelease", R.id.new_releases_back, R.id.new_releases_current_list, R.id.new_release_song_count, R.id.preview_play, R.id.preview_next, R.id.pop_icon, "newReleaseProgress", "NewReleasesSongItem" },
				{ "Reggae", ReggaeActivity.class, "reggaeList", "reggae", R.id.reggae_layout_back, R.id.reggae_layout_song_list, R.id.reggae_layout_song_count, R.id.reggae_layout_play, R.id.reggae_layout_play_next, R.id.online_musiclist_item_icon, "reggaeProgress", "ReggaeSongItem" },
				{ "RnB", RnBActivity.class, "rnbList", "rnb", R.id.rnb_back_layout, R.id.rnb_list, R.id.rnb_count, R.id.rnb_play, R.id.rnb_next, R.id.rnb_license, "rnbProgress", "RnbSongItem" },
				{ "Rock", RockActivity.class, "rockList", "rock", R.id.rock_back_lay, R.id.rock_song_list, R.id.rock_song_count, R.id.rock_pause, R.id.rock_next, R.id.rock_album_logo, "rockProgress", "RockSongItem" } });
	}

	private final Class<? extends Activity> screen;
	private final String list;
	private final String player;
	/**
	 * license is looked up inside a list row, not on the screen; tapping it should open the song's
	 * licence page.
	 */
	private final int back, listId, count, play, next, license;
	private final String progressKey;
	private final String songItem;
	private MusicServer server;
	/**
	 * The hub's own list object, read by reflection; open() passes a copy, so the screen gets its
	 * own list.
	 */
	private ArrayList<?> songs;

	public GenrePlayerTest(String name, Class<? extends Activity> screen, String list, String player, int back,
			int listId, int count, int play, int next, int license, String progressKey, String songItem) {
		this.screen = screen;
		this.list = list;
		this.player = player;
		this.back = back;
		this.listId = listId;
		this.count = count;
		this.play = play;
		this.next = next;
		this.license = license;
		this.progressKey = progressKey;
		this.songItem = songItem;
	}

	@Before
	public void setUp() throws Exception {
		// Nulls every public static field of MediaPlayUtil, which is where player() finds the
		// players. This keeps a player started in an earlier test from being seen in the next one.
		for (java.lang.reflect.Field field : MediaPlayUtil.class.getFields()) {
			field.set(null, null);
		}
		// Each data source gets duration DURATION and a preparation delay of 0, so prepared
		// sources are ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		server = OnlineTestSupport.startServer(OnlineTestSupport.SAMPLE);
		network(ConnectivityManager.TYPE_WIFI);
		OnlineMusicActivity hub = Robolectric.buildActivity(OnlineMusicActivity.class).setup().get();
		// The hub field named by the parameter row holds the list that this genre's screen is
		// given.
		java.lang.reflect.Field field = OnlineMusicActivity.class.getDeclaredField(list);
		songs = (ArrayList<?>) field.get(hub);
		// At least two songs are needed because the tests tap row 1.
		waitFor(() -> songs.size() >= 2);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity open() {
		// The raw cast is needed because songs is ArrayList<?>, while the intent extra wants a
		// list of Parcelables.
		return open(new ArrayList<>((ArrayList) songs));
	}

	private Activity open(ArrayList list) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Screens read their songs from the "songsData" extra, the same key the hub uses when it
		// starts them.
		intent.putParcelableArrayListExtra("songsData", list);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private MediaPlayer player() throws Exception {
		// Reads this genre's static player by field name; it may still be null if the screen has
		// not created one.
		return (MediaPlayer) MediaPlayUtil.class.getField(player).get(null);
	}

	/**
	 * Each genre has its own bean class, so a no-argument String getter is called by name; for
	 * example, bean(1, "getSongDownloadUrl") gives the URL of the second song.
	 */
	private String bean(int index, String getter) throws Exception {
		Object bean = songs.get(index);
		Method method = bean.getClass().getMethod(getter);
		return (String) method.invoke(bean);
	}

	private DataSource source() throws Exception {
		// The shadow reports null while no data source has been set, which the off-Wi-Fi tests
		// rely on.
		return shadowOf(player()).getDataSource();
	}

	private static void tapRow(Activity activity, int listId, int position) {
		ListView listView = activity.findViewById(listId);
		// The row view is built through the adapter so the click has a view to pass; idling
		// afterwards runs any work the click posted.
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Covers playback from a tap, pause and resume, next, automatic advance at the end of a track,
	 * progress, the licence link, loss and return of the network, and saving progress on back.
	 */
	@Test
	public void playsTheTappedSongWithPlayPauseNextTheNextAtTheEndProgressLicenceNetworkAndBack() throws Exception {
		Activity activity = open();
		int size = songs.size();
		ListView listView = activity.findViewById(listId);
		assertEquals(size, listView.getAdapter().getCount());
		// The count label reads "<size> songs", for example "3 songs" for the blues list.
		assertEquals(size + " songs", ((TextView) activity.findViewById(count)).getText().toString());

		tapRow(activity, listId, 1);
		assertEquals(DataSource.toDataSource(bean(1, "getSongDownloadUrl")), source());
		assertTrue(player().isPlaying());
		SeekBar seekBar = activity.findViewById(android.R.id.progress);
		// The seek bar's maximum follows the player's duration, here 2000.
		assertEquals(DURATION, seekBar.getMax());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// After 500 ms of looper time, at least 400 of them are expected to show as progress.
		assertTrue(seekBar.getProgress() >= 400);

		activity.findViewById(play).performClick();
		assertFalse(player().isPlaying());
		activity.findViewById(play).performClick();
		assertTrue(player().isPlaying());

		activity.findViewById(next).performClick();
		ShadowLooper.idleMainLooper();
		// Next after row 1 plays row (1 + 1) % size; with two songs, 2 % 2 wraps back to row 0.
		assertEquals(DataSource.toDataSource(bean(2 % size, "getSongDownloadUrl")), source());
		assertTrue(player().isPlaying());
		// Idling a full DURATION ends the track, and it advances to row 3 % size: row 0 for three
		// songs, row 1 for two.
		ShadowLooper.idleMainLooper(DURATION, TimeUnit.MILLISECONDS);
		assertEquals(DataSource.toDataSource(bean(3 % size, "getSongDownloadUrl")), source());

		View row = listView.getAdapter().getView(0, null, listView);
		row.findViewById(license).performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// The licence tap starts a VIEW intent for the song's licence URL, not a player change.
		assertEquals(Uri.parse(bean(0, "getLicenseUrl")), browse.getData());

		ShadowLooper.idleMainLooper();
		assertTrue(player().isPlaying());
		// The test sends the connectivity broadcast itself after each change, so the screen's
		// receiver runs and pauses or resumes playback.
		network(-1);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(player().isPlaying());
		network(ConnectivityManager.TYPE_WIFI);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertTrue(player().isPlaying());

		// Lets playback move on so the saved position is not zero.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		int position = player().getCurrentPosition();
		activity.findViewById(back).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(player().isPlaying());
		// Back must stop the player and store its current position under this genre's progress
		// key.
		assertEquals(position, PreferenceManager.getDefaultSharedPreferences(activity).getInt(progressKey, -1));
		Activity again = open();
		// A fresh screen restores the stored position into its seek bar.
		assertEquals(position, ((SeekBar) again.findViewById(android.R.id.progress)).getProgress());
	}

	/**
	 * On mobile data, a tapped song is streamed only after the prompt is accepted, while a song
	 * already in KKMusic/Download plays from the file with no prompt.
	 */
	@Test
	public void offWifiAsksBeforeStreamingButPlaysADownloadedSongAndWrapsAtTheEndOfTheList() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		Activity activity = open();
		tapRow(activity, listId, 0);
		// No source may be set until the prompt is answered.
		assertNull(source());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertNotNull(prompt);
		// Finds the prompt's button by its text, ignoring case, and accepts it.
		button(prompt.getWindow().getDecorView(), "continue").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(DataSource.toDataSource(bean(0, "getSongDownloadUrl")), source());
		assertTrue(player().isPlaying());

		int last = songs.size() - 1;
		File downloaded = new File(Environment.getExternalStorageDirectory(),
				"KKMusic/Download/" + bean(last, "getSongName") + ".mp3");
		// mkdirs returns false when the folder already exists, so either result is accepted.
		assertTrue(downloaded.getParentFile().mkdirs() || downloaded.getParentFile().isDirectory());
		// An empty file is enough, since the media info provider gives every source the same
		// duration.
		assertTrue(downloaded.createNewFile());
		tapRow(activity, listId, last);
		// The local path is played instead of the download URL because a file named after the song
		// exists.
		assertEquals(DataSource.toDataSource(downloaded.getAbsolutePath()), source());
		assertTrue(player().isPlaying());
		ShadowLooper.idleMainLooper(DURATION, TimeUnit.MILLISECONDS);
		// The end of the last song wraps to row 0, which is streamed by its URL.
		assertEquals(DataSource.toDataSource(bean(0, "getSongDownloadUrl")), source());
	}

	/**
	 * The saved song index is set to songs.size(), one past the last valid row, and the screen
	 * must still open; an empty list must show "0 songs".
	 */
	@Test
	public void opensWhenTheSavedSongIsBeyondThePassedListOrTheListIsEmpty() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(songItem, songs.size()).commit();
		Activity activity = open();
		assertEquals(songs.size() + " songs", ((TextView) activity.findViewById(count)).getText().toString());
		activity = open(new ArrayList<>());
		assertEquals("0 songs", ((TextView) activity.findViewById(count)).getText().toString());
	}

	/**
	 * Back saves row 1 as the last song played, so next on a reopened screen plays row 2 % size.
	 */
	@Test
	public void nextAfterReopeningPlaysTheSongAfterTheOneLastPlayed() throws Exception {
		Activity activity = open();
		tapRow(activity, listId, 1);
		activity.findViewById(back).performClick();
		activity = open();
		activity.findViewById(next).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(DataSource.toDataSource(bean(2 % songs.size(), "getSongDownloadUrl")), source());
	}

	/**
	 * Built without the "songsData" extra, the screen has no adapter, and next on mobile data must
	 * neither prompt nor set a source.
	 */
	@Test
	public void openedBeforeItsListLoadedTheScreenIsEmptyAndNextOffWifiDoesNothing() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		assertNull(((ListView) activity.findViewById(listId)).getAdapter());
		activity.findViewById(next).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(source());
	}

	/**
	 * Depth-first search for the first TextView whose text matches, ignoring case; returns null if
	 * none does. Buttons are TextViews, so dialog buttons are found this way.
	 */
	private static View button(View view, String text) {
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
