/*
 * Handles a failed Volley request by logging its message and exception under a fixed tag, with no
 * retry or state change.
 */
package com.selmetix.online;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ListErrorListener implements Response.ErrorListener {
	final ActivityFragment fragment;

	ListErrorListener(ActivityFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e("数据请求失败---->", error.getMessage(), error);
	}
}
