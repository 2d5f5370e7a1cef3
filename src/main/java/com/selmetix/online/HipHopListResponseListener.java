/*
 * Rebuilds the activity's hipHopList from a JSON response. The response needs a content array
 * whose entries each hold string song_name, singer, song_download_url and license_url values, and
 * each entry becomes one HipHopBean. The list is cleared first, so after a full parse it holds
 * exactly the entries of the latest response.
 */
package com.selmetix.online;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HipHopListResponseListener implements Response.Listener<String> {
	final OnlineMusicActivity activity;
	 HipHopListResponseListener(OnlineMusicActivity activity) {
		this.activity = activity;
	}
     public final void onResponse(String response) {
    	try {
			JSONObject jsonBean = new JSONObject(response);
			JSONArray jsonArray = jsonBean.getJSONArray("content");
			// needRockRefresh controls hipHopUpdated here; a true update flag shows hipHopIcon, and a
			// false one never hides it.
			if(activity.needRockRefresh) {
				activity.hipHopUpdated = jsonBean.getBoolean("update");
				if(activity.hipHopUpdated) {
				    activity.hipHopIcon.setVisibility(View.VISIBLE);
				}
			}
			// If hipHopList is null, the first add throws, and the catch ends parsing with only a
			// stack trace.
			if(activity.hipHopList != null)
			    activity.hipHopList.clear();
			for(int i=0;i<jsonArray.length();i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				// A missing key throws JSONException and a non-string value throws
				// ClassCastException; both are caught, so songs added before the bad entry stay in
				// the list.
				String song_name = (String) jsonObj.get("song_name");
				String singer = (String) jsonObj.get("singer");
				String song_download_url = (String) jsonObj.get("song_download_url");
				String license_url = (String) jsonObj.get("license_url");
				HipHopBean bean = new HipHopBean();
				bean.setSongName(song_name);
				bean.setSingerName(singer);
				bean.setSongDownloadUrl(song_download_url);
				bean.setLicenseUrl(license_url);
				activity.hipHopList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
     }
}
