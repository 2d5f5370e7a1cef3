/*
 * Volley error callback for the rock list request that only logs the error and its stack trace, so
 * rockList keeps its earlier songs.
 */
package com.selmetix.online;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RockListErrorListener implements Response.ErrorListener {
    final OnlineMusicActivity activity;
    
    RockListErrorListener(OnlineMusicActivity activity) {
    	this.activity = activity;
    }
     public final void onErrorResponse(VolleyError error) {
          Log.e("数据请求失败---->", error.getMessage(), error);
     }
}
