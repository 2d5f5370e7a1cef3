/*
 * Volley error callback tied to one ActivityFragment; Log.e records the error message under a
 * fixed tag, plus the VolleyError stack trace.
 */
package com.selmetix.online;

import android.util.Log;

import com.android.volley.VolleyError;

final class HipHopFragmentErrorListener implements com.android.volley.Response.ErrorListener {
	final ActivityFragment fragment;
	
	HipHopFragmentErrorListener(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Only logs; the hip-hop list keeps its earlier contents.
		Log.e("数据请求失败---->", error.getMessage(), error);
	}

}
