package com.selmetix.online;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.selmetix.stubs.MusicServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The stand-in music server with the sample lists, and the network the online screens see. */
final class OnlineTestSupport {
	static final File SAMPLE = new File("src/test/resources/music-server");

	static MusicServer startServer(File folder) throws IOException {
		MusicServer server = MusicServer.start(folder);
		System.setProperty("selmetix.music.server", server.getAddress());
		return server;
	}

	/** Runs the main looper until the condition holds (Volley answers from its own threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for no network. */
	static void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}
}
