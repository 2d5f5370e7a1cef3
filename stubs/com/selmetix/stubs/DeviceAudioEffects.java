package com.selmetix.stubs;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Stand-in for a device's audio effects (test shadows). Robolectric's effects keep what is set
 * but answer an int 0 for anything never set: no band range, no presets, no strength support,
 * and short parameters fail. These shadows answer like a usual device instead: bands from -1500
 * to 1500 millibels, the ten usual equalizer presets, bass boost and virtualizer strength
 * supported, strengths and reverb preset starting at 0. Use with
 * {@code @Config(shadows = {DeviceAudioEffects.DeviceEqualizer.class, ...})}.
 */
public class DeviceAudioEffects {
	static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk",
			"Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};

	static Optional<ByteBuffer> value(int bytes, Number... values) {
		ByteBuffer buffer = ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder());
		for (Number v : values) {
			if (v instanceof Short) {
				buffer.putShort((Short) v);
			} else {
				buffer.putInt((Integer) v);
			}
		}
		buffer.rewind();
		return Optional.of(buffer);
	}

	/** First int of a parameter key. */
	static int param(ByteBuffer key) {
		return key.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
	}

	/** Strength supported (parameter 0) and strength (parameter 1), as BassBoost and Virtualizer number them. */
	static Optional<ByteBuffer> strength(ByteBuffer key) {
		switch (param(key)) {
		case 0:
			return value(4, 1);
		case 1:
			return value(2, (short) 0);
		default:
			return Optional.empty();
		}
	}

	@Implements(Equalizer.class)
	public static class DeviceEqualizer extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			switch (param(key)) {
			case 1: // PARAM_LEVEL_RANGE
				return value(4, (short) -1500, (short) 1500);
			case 2: // PARAM_BAND_LEVEL
				return value(2, (short) 0);
			case 7: // PARAM_GET_NUM_OF_PRESETS
				return value(2, (short) PRESETS.length);
			case 8: // PARAM_GET_PRESET_NAME, preset number in the key's second int
				byte[] name = PRESETS[key.duplicate().order(ByteOrder.nativeOrder()).getInt(4)].getBytes();
				return Optional.of(ByteBuffer.wrap(java.util.Arrays.copyOf(name, name.length + 1)));
			default:
				return super.getDefaultParameter(key);
			}
		}
	}

	@Implements(BassBoost.class)
	public static class DeviceBassBoost extends ShadowAudioEffect {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			return strength(key);
		}
	}

	@Implements(Virtualizer.class)
	public static class DeviceVirtualizer extends ShadowAudioEffect {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			return strength(key);
		}
	}

	@Implements(PresetReverb.class)
	public static class DevicePresetReverb extends ShadowAudioEffect {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			return param(key) == 0 ? value(2, (short) 0) : Optional.empty();
		}
	}
}
