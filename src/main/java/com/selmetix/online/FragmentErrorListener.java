/*
 * Volley error callback for a fragment request that only logs the message and stack trace at error
 * level, leaving fragment state unchanged.
 */
package com.selmetix.online;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FragmentErrorListener implements Response.ErrorListener {
	
	final ActivityFragment fragment;

	 FragmentErrorListener(ActivityFragment fragment) {
		this.fragment = fragment;
	}
	 public final void onErrorResponse(VolleyError error) {
		 Log.e("数据请求失败---->", error.getMessage(), error);
	 }
}
