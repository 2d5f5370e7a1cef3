/*
 * Drives the SimpleEq screen through its views and checks that each control reaches the audio
 * effects, the band levels or the stream volume. The effects are read back through
 * EqActivityTest's static helpers. Each test gets a new activity, built after
 * EqActivityTest.openSong has run.
 */
package com.selmetix.activities;

import static com.selmetix.activities.EqActivityTest.drag;
import static com.selmetix.activities.EqActivityTest.effect;
import static com.selmetix.activities.EqActivityTest.idle;
import static com.selmetix.activities.EqActivityTest.levels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.widget.Spinner;

import com.selmetix.R;
import com.selmetix.stubs.DeviceAudioEffects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The listed DeviceAudioEffects classes replace the framework Equalizer, BassBoost, Virtualizer
 * and PresetReverb under Robolectric, so the effects can be built and read without audio hardware.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceAudioEffects.DeviceEqualizer.class, DeviceAudioEffects.DeviceBassBoost.class,
		DeviceAudioEffects.DeviceVirtualizer.class, DeviceAudioEffects.DevicePresetReverb.class})
public class SimpleEqTest {
	SimpleEq activity;

	@Before
	public void open() {
		EqActivityTest.openSong();
		activity = Robolectric.buildActivity(SimpleEq.class).setup().get();
		idle();
	}

	@Test
	public void everyControlReachesThePlayer() {
		// The equalizer starts disabled, as the last test asserts. The drags below rely on this
		// click, because a disabled screen leaves the levels unchanged.
		activity.findViewById(R.id.enable_ToggleButton).performClick();
		assertTrue(((Equalizer) effect("equalizer")).getEnabled());

		drag(activity.findViewById(R.id.bassBoost), 0.95f, 0.5f);
		assertEquals(833, ((BassBoost) effect("bassBoost")).getRoundedStrength());
		drag(activity.findViewById(R.id.virtualizer), 0.5f, 0.05f);
		assertEquals(500, ((Virtualizer) effect("virtualizer")).getRoundedStrength());

		drag(activity.findViewById(R.id.eq_seekBar2), 0.5f, 0.99f);
		assertEquals(-1500, levels()[1]);
		Spinner reverb = activity.findViewById(R.id.reverb_spinner);
		// Position 4 sets all five band levels at once, to 480, 120, 1110, 0 and 300, so the -1500
		// just dragged onto the second band is overwritten.
		reverb.setSelection(4);
		idle();
		assertEquals("[480, 120, 1110, 0, 300]", java.util.Arrays.toString(levels()));

		activity.findViewById(R.id.eq_preset_button_7).performClick();
		assertEquals(PresetReverb.PRESET_PLATE, ((PresetReverb) effect("roomReverb")).getPreset());
		// The chosen preset button is marked by switching its background to the orange selector.
		assertEquals(R.drawable.common_button_orange_selector,
				shadowOf(activity.findViewById(R.id.eq_preset_button_7).getBackground()).getCreatedFromResId());

		// The volume bar writes to the music stream, and this drag is expected to leave that
		// stream at its maximum.
		drag(activity.findViewById(R.id.volumeSeekbar), 0.99f, 0.5f);
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theChosenPresetComesBackWhenTheScreenOpensAgain() {
		((Spinner) activity.findViewById(R.id.reverb_spinner)).setSelection(4);
		idle();
		// A second activity, built after the selection, must show position 4 again, so the choice
		// outlives the screen that made it.
		SimpleEq again = Robolectric.buildActivity(SimpleEq.class).setup().get();
		idle();
		assertEquals(4, ((Spinner) again.findViewById(R.id.reverb_spinner)).getSelectedItemPosition());
	}

	@Test
	public void offTheControlsIgnoreTouchesAndBackCloses() {
		assertFalse(((Equalizer) effect("equalizer")).getEnabled());
		// The first band's level is captured before the drag, so the check holds whatever the
		// starting value is.
		short before = levels()[0];
		drag(activity.findViewById(R.id.eq_seekBar1), 0.5f, 0.99f);
		assertEquals(before, levels()[0]);

		activity.findViewById(R.id.backLayout).performClick();
		assertTrue(activity.isFinishing());
	}
}
