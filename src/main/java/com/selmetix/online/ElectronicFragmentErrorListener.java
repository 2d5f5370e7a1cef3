/*
 * Volley error callback for the electronic songs request; it only logs the message and stack
 * trace, leaving the fragment's song list unchanged.
 */
package com.selmetix.online;

import android.util.Log;

import com.android.volley.VolleyError;

final class ElectronicFragmentErrorListener implements com.android.volley.Response.ErrorListener {
	final ActivityFragment fragment;
	
	ElectronicFragmentErrorListener(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e("数据请求失败---->", error.getMessage(), error);
	}

}
