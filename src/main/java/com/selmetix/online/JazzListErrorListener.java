/*
 * Volley error callback for one OnlineMusicActivity; Log.e gets the VolleyError as its throwable,
 * so the log holds the stack trace as well as the message.
 */
package com.selmetix.online;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class JazzListErrorListener implements Response.ErrorListener {
	final OnlineMusicActivity activity;

	JazzListErrorListener(OnlineMusicActivity onlineMusicActivity) {
		activity = onlineMusicActivity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Only logs the failure; jazzList keeps its previous contents.
		Log.e("数据请求失败---->", error.getMessage(), error);
	}
}
