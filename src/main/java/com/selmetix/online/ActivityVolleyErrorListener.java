/*
 * Logs each failed Volley request at error level with the error's message and stack trace, and
 * does nothing else with the failure.
 */
package com.selmetix.online;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ActivityVolleyErrorListener implements Response.ErrorListener {

	final ActivityFragment fragment;

	ActivityVolleyErrorListener(ActivityFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		Log.e("数据请求失败---->", error.getMessage(), error);
	}
}
