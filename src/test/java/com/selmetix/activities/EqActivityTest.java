/*
 * Robolectric tests of EqActivity, run with shadows for the device's equalizer, bass boost,
 * virtualizer and reverb. Before each test, openSong adds one song to MediaLibrary and has the
 * music service open it, and the tests then read the resulting effects from MusicUtils' static
 * fields. The helpers drive the screen: open builds and idles the activity, drag sends one finger
 * path through the root view, settle draws the window so a page change completes, angle reads a
 * pointer's rotation from its animation, and levels reads five band levels. The tests cover the
 * on/off switch, the dials and reverb buttons, bands, presets and volume, page changes, the simple
 * look, and settings coming back on reopening.
 */
package com.selmetix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selmetix.IMusicService;
import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.stubs.DeviceAudioEffects;
import com.selmetix.stubs.MediaLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceAudioEffects.DeviceEqualizer.class, DeviceAudioEffects.DeviceBassBoost.class,
		DeviceAudioEffects.DeviceVirtualizer.class, DeviceAudioEffects.DevicePresetReverb.class})
public class EqActivityTest {
	// Ordered to match the presets array in effectsPageSetsReverbBassBoostAndVirtualizer, index by
	// index.
	static final int[] REVERB_BUTTONS = {R.id.effectsPreset_none, R.id.effectsPreset_smallRoom,
			R.id.effectsPreset_midRoom, R.id.effectsPreset_largeRoom, R.id.effectsPreset_midHall,
			R.id.effectsPreset_largeHall, R.id.effectsPreset_plate};

	@Before
	public void setUp() {
		openSong();
	}

	/** The player gives each song it opens its effects. */
	static void openSong() {
		MediaLibrary.install();
		long song = MediaLibrary.addSong("/sdcard/Music/one.mp3", "One", "Ann", "First", "Rock", 180000, 1);
		try {
			// Binds the service by calling onBind directly and opens the one-song list at position
			// 0; a RemoteException fails the test as an AssertionError.
			IMusicService.Stub.asInterface(MediaLibrary.startMusicService().onBind(new Intent())).open(new long[] {song}, 0);
		} catch (RemoteException e) {
			throw new AssertionError(e);
		}
	}

	/** The player's effect of that name, as MusicUtils holds it. */
	static <T> T effect(String name) {
		// Reads the named static field, such as equalizer, bassBoost, virtualizer or roomReverb,
		// without access checks.
		return ReflectionHelpers.getStaticField(MusicUtils.class, name);
	}

	static void idle() {
		// Runs the main looper's tasks due within the next second of test time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Lets a page change run to its end: the pager scrolls as the window is drawn. */
	static void settle(android.app.Activity activity) {
		idle();
		View window = activity.getWindow().getDecorView();
		// Draws the whole window into an off-screen bitmap, with idling before and after so posted
		// work runs on both sides.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	static EqActivity open() {
		// setup drives create, start, resume and making visible, then posted work is run.
		EqActivity activity = Robolectric.buildActivity(EqActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * One finger through the window: down at the first point, moves, up at the last; points are
	 * (x, y) fractions of the view's size.
	 */
	static void drag(View view, float... points) {
		int[] at = new int[2];
		// Events go to the root view, so the view's fractions are turned into window coordinates
		// from its location.
		view.getLocationInWindow(at);
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			float x = at[0] + points[i] * view.getWidth();
			float y = at[1] + points[i + 1] * view.getHeight();
			// Events are 20 ms apart per point, and the up follows the last point 10 ms later at
			// the same place; a single point gives just a down and an up.
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, action, x, y, 0));
			if (i + 2 == points.length) {
				view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i + 10, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		idle();
	}

	/** Degrees the pointer stands turned, from -90 to 270. */
	static float angle(View pointer) {
		Animation animation = pointer.getAnimation();
		// The animation needs sizes before it can produce a transformation.
		animation.initialize(10, 10, 10, 10);
		Transformation t = new Transformation();
		animation.getTransformation(SystemClock.uptimeMillis(), t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// atan2 of the rotation matrix terms gives -180..180; values below -90 get 360 added, so
		// -135 reads as 225.
		float degrees = (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
		return degrees < -90 ? degrees + 360 : degrees;
	}

	static short[] levels() {
		Equalizer equalizer = effect("equalizer");
		short[] levels = new short[5];
		// Reads bands 0 to 4 from the equalizer the player holds.
		for (short band = 0; band < 5; band++) {
			levels[band] = equalizer.getBandLevel(band);
		}
		return levels;
	}

	@Test
	public void switchedOffTheEffectsStopAndTheControlsIgnoreTouches() {
		EqActivity activity = open();
		Equalizer equalizer = effect("equalizer");
		assertTrue(equalizer.getEnabled());
		// Switches to the equalizer page so the band controls are laid out before they are
		// dragged.
		activity.findViewById(R.id.layout1).performClick();
		settle(activity);
		View band = activity.findViewById(R.id.db1);

		activity.findViewById(R.id.toggleButtonEqActivity).performClick();
		assertFalse(equalizer.getEnabled());
		assertFalse(((BassBoost) effect("bassBoost")).getEnabled());
		assertFalse(((Virtualizer) effect("virtualizer")).getEnabled());
		// While switched off, dragging band 1 to its top leaves band 0 at level 0.
		drag(band, 0.5f, 0f);
		assertEquals(0, levels()[0]);

		activity.findViewById(R.id.toggleButtonEqActivity).performClick();
		assertTrue(equalizer.getEnabled());
		drag(band, 0.5f, 0f);
		// Once switched back on, the same drag reaches 1500.
		assertEquals(1500, levels()[0]);
	}

	@Test
	public void effectsPageSetsReverbBassBoostAndVirtualizer() {
		EqActivity activity = open();
		short[] presets = {PresetReverb.PRESET_NONE, PresetReverb.PRESET_SMALLROOM,
				PresetReverb.PRESET_MEDIUMROOM, PresetReverb.PRESET_LARGEROOM,
				PresetReverb.PRESET_MEDIUMHALL, PresetReverb.PRESET_LARGEHALL, PresetReverb.PRESET_PLATE};
		PresetReverb reverb = effect("roomReverb");
		// Clicks from the last button to the first, checking the reverb preset after each click.
		for (int i = presets.length - 1; i >= 0; i--) {
			activity.findViewById(REVERB_BUTTONS[i]).performClick();
			assertEquals(presets[i], reverb.getPreset());
		}

		// The new icon shows until the first dial is touched and is gone afterwards.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.new_icon).getVisibility());
		// Three o'clock on a dial that runs from half past seven round to half past four.
		drag(activity.findViewById(R.id.bassBoost), 0.95f, 0.5f);
		// The dial covers 270 degrees from 135 to 45; three o'clock is 225 past its start, and 225
		// / 270 of 1000 rounds to 833.
		assertEquals(833, ((BassBoost) effect("bassBoost")).getRoundedStrength());
		assertEquals(179, angle(activity.findViewById(R.id.bassBoost_pointer)), 1);
		assertEquals(View.GONE, activity.findViewById(R.id.new_icon).getVisibility());
		// Twelve o'clock, half way.
		drag(activity.findViewById(R.id.virtualizer), 0.5f, 0.05f);
		// Twelve o'clock is 135 degrees past the start, half of 270, so the strength is 500.
		assertEquals(500, ((Virtualizer) effect("virtualizer")).getRoundedStrength());
		assertEquals(90, angle(activity.findViewById(R.id.virtualizer_pointer)), 1);
	}

	@Test
	public void aDialDraggedPastItsEndStaysThere() {
		EqActivity activity = open();
		// From three o'clock down past the end at half past four, then on towards the start.
		drag(activity.findViewById(R.id.bassBoost), 0.95f, 0.5f, 0.6f, 0.95f, 0.3f, 0.9f);
		assertEquals(1000, ((BassBoost) effect("bassBoost")).getRoundedStrength());
		assertEquals(225, angle(activity.findViewById(R.id.bassBoost_pointer)), 1);
	}

	@Test
	public void equalizerPageSetsBandsPresetsAndVolume() {
		EqActivity activity = open();
		activity.findViewById(R.id.layout1).performClick();
		settle(activity);
		assertEquals("1KHZ", ((TextView) activity.findViewById(R.id.db_label_3)).getText().toString());
		// The control db3 drives band index 2; its bottom gives -1500.
		drag(activity.findViewById(R.id.db3), 0.5f, 0.99f);
		assertEquals(-1500, levels()[2]);

		Spinner presets = activity.findViewById(R.id.preset_spinner);
		assertEquals(11, presets.getCount());
		presets.setSelection(2);
		idle();
		// Choosing spinner item 2 sets all five bands at once.
		assertEquals("[600, 300, -240, 450, 450]", java.util.Arrays.toString(levels()));

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The music stream starts at volume 0 here; dragging to the right edge sets it to the
		// stream's maximum.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		drag(activity.findViewById(R.id.volume), 0.99f, 0.5f);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void pagesChangeByTabOrSwipe() {
		EqActivity activity = open();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		TextView effectsTab = activity.findViewById(R.id.layout0_text);
		TextView equalizerTab = activity.findViewById(R.id.layout1_text);
		int selected = activity.getResources().getColor(R.color.tab_item_select);

		// A right-to-left swipe along a strip 3% from the top of the pager moves to page 1, and
		// the equalizer tab takes the selected colour.
		drag(pager, 0.9f, 0.03f, 0.6f, 0.03f, 0.3f, 0.03f, 0.05f, 0.03f);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(selected, equalizerTab.getCurrentTextColor());

		activity.findViewById(R.id.layout0).performClick();
		settle(activity);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(selected, effectsTab.getCurrentTextColor());
		assertTrue(selected != equalizerTab.getCurrentTextColor());
	}

	@Test
	public void theSimpleLookComesFromWidgetType() {
		int plate = R.id.effectsPreset_plate;
		Context app = RuntimeEnvironment.getApplication();
		// commit writes the preference before the activity is built, so open sees the simple look.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("widget_type", app.getString(R.string.widget_simple)).commit();
		EqActivity light = open();
		// The shadow reports which drawable resource the button background was made from.
		assertEquals(R.drawable.effect_btn_press_play, shadowOf(light.findViewById(R.id.effectsPreset_none).getBackground()).getCreatedFromResId());
		light.findViewById(plate).performClick();
		assertEquals(R.drawable.effect_btn_press_play, shadowOf(light.findViewById(plate).getBackground()).getCreatedFromResId());

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("widget_type", app.getString(R.string.widget_default)).commit();
		EqActivity dark = open();
		assertEquals(R.drawable.effect_btn_press_new, shadowOf(dark.findViewById(plate).getBackground()).getCreatedFromResId());
	}

	@Test
	public void settingsComeBackWhenTheScreenOpensAgain() {
		// The controller is kept so this activity can be paused, stopped and destroyed before the
		// second one opens.
		ActivityController<EqActivity> first = Robolectric.buildActivity(EqActivity.class).setup();
		idle();
		EqActivity activity = first.get();
		drag(activity.findViewById(R.id.bassBoost), 0.95f, 0.5f);
		activity.findViewById(R.id.effectsPreset_largeHall).performClick();
		activity.findViewById(R.id.layout1).performClick();
		settle(activity);
		((Spinner) activity.findViewById(R.id.preset_spinner)).setSelection(3);
		idle();
		// The switch is turned off last, after the dial, reverb and preset are set.
		activity.findViewById(R.id.toggleButtonEqActivity).performClick();
		first.pause().stop().destroy();

		// Opens the song again, as setUp does, before building the second activity, whose switch,
		// effects, dial, spinner and bands must all match what was set.
		openSong();
		EqActivity again = open();
		assertFalse(((ToggleButton) again.findViewById(R.id.toggleButtonEqActivity)).isChecked());
		assertFalse(((Equalizer) effect("equalizer")).getEnabled());
		assertEquals(PresetReverb.PRESET_LARGEHALL, ((PresetReverb) effect("roomReverb")).getPreset());
		assertEquals(179, angle(again.findViewById(R.id.bassBoost_pointer)), 1);
		assertEquals(833, ((BassBoost) effect("bassBoost")).getRoundedStrength());
		assertEquals(3, ((Spinner) again.findViewById(R.id.preset_spinner)).getSelectedItemPosition());
		assertEquals(75, ((SeekBar) again.findViewById(R.id.db1)).getProgress());
		assertEquals("[750, 0, 240, 120, 450]", java.util.Arrays.toString(levels()));
	}
}
