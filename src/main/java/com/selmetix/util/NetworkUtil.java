package com.selmetix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the online screens, and the address of the music server.
 */
public class NetworkUtil {

	/** Where the online song lists live; the system property "selmetix.music.server" overrides it. */
	public static String getMusicServer() {
		return System.getProperty("selmetix.music.server", "http://203.0.113.10:8001");
	}

	/** True when some network is connected. */
	public static boolean isNetWorkEnabled(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** True when the connected network is Wi-Fi (not merely the Wi-Fi radio being on). */
	public static boolean isWifiEnabled(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
