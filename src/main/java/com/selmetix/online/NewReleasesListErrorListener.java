package com.selmetix.online;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NewReleasesListErrorListener implements Response.ErrorListener{
		final OnlineMusicActivity activity;
		
        NewReleasesListErrorListener(OnlineMusicActivity activity) {
        	this.activity = activity;
		}
        /**
         * Only logs the failure; newReleaseList keeps its previous songs and nothing is shown.
         */
        public final void onErrorResponse(VolleyError error) {
        	   Log.e("数据请求失败---->", error.getMessage(), error);
        }
}
