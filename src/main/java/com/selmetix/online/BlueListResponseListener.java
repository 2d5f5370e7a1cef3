/*
 * Parses a Volley string response into BlueBean entries held in the activity's blueList, and may
 * reveal blueIcon from the response's update flag. The listener only writes shared fields of the
 * activity it was built with, and refills the list in the order of the content array.
 */
package com.selmetix.online;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BlueListResponseListener implements Response.Listener {
	final OnlineMusicActivity activity;
	BlueListResponseListener(OnlineMusicActivity onlineMusicActivity){
		activity = onlineMusicActivity;
	}
	
	@Override
	public final void onResponse(Object main) {
		// Volley delivers the body as an Object, and the cast requires it to be a String; anything
		// else throws before parsing starts.
		onResponse((String) main);
	}
	
	public final void onResponse(String main){
		try {
			JSONObject jsonObject = new JSONObject(main);
			JSONArray array = jsonObject.getJSONArray("content");


			// "update" is read only when needElectronicRefresh is set; true shows blueIcon.
			if(activity.needElectronicRefresh){
				activity.blueUpdated = jsonObject.getBoolean("update");
				if (activity.blueUpdated) {
					activity.blueIcon.setVisibility(View.VISIBLE);					
				}
			}

			// The list is cleared only after content, and update when it is read, have parsed, so
			// a body that fails there keeps the previous entries.
			if(activity.blueList!=null){
				activity.blueList.clear();			
			}

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// A missing key throws JSONException and a non-string value throws
				// ClassCastException; either one ends the loop and keeps the beans already added.
				String name = (String) obj.get("song_name");
				String singer = (String) obj.get("singer");
				String downloadURL=(String) obj.get("song_download_url");
				String licenseURL=(String) obj.get("license_url");
				BlueBean bean = new BlueBean();
				bean.setSongName(name);
				bean.setSingerName(singer);
				bean.setSongDownloadUrl(downloadURL);
				bean.setLicenseUrl(licenseURL);
				activity.blueList.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
