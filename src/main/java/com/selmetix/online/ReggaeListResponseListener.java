/*
 * Turns a Volley string response into ReggaeBean entries in the activity's reggaeList, and may
 * reveal reggaeIcon. Only fields of the activity given at construction are touched.
 */
package com.selmetix.online;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReggaeListResponseListener implements Response.Listener{
	final OnlineMusicActivity activity;
	ReggaeListResponseListener(OnlineMusicActivity onlineMusicActivity){
		activity = onlineMusicActivity;
	}

	@Override
	public final void onResponse(Object main) {
		// The cast requires a String body; any other type throws ClassCastException outside the
		// try.
		onResponse((String) main);
	}
	
	public final void onResponse(String main){
		try {
			JSONObject jsonObject = new JSONObject(main);
			JSONArray array = jsonObject.getJSONArray("content");


			// update is read only when needHipHopRefresh is set; true reveals reggaeIcon, while
			// false leaves its visibility unchanged.
			if(activity.needHipHopRefresh){
				activity.reggaeUpdated = jsonObject.getBoolean("update");
				if (activity.reggaeUpdated) {
					activity.reggaeIcon.setVisibility(View.VISIBLE);					
				}
			}
			// Clearing follows header parsing, so malformed JSON there keeps the earlier list.
			if(activity.reggaeList!=null){
				activity.reggaeList.clear();			
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// A missing key or a non-string value throws and stops the loop, keeping the beans
				// added so far.
				String name = (String) obj.get("song_name");
				String singer = (String) obj.get("singer");
				String downloadURL=(String) obj.get("song_download_url");
				String licenseURL=(String) obj.get("license_url");
				ReggaeBean bean = new ReggaeBean();
				bean.setSongName(name);
				bean.setSingerName(singer);
				bean.setSongDownloadUrl(downloadURL);
				bean.setLicenseUrl(licenseURL);
				activity.reggaeList.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
