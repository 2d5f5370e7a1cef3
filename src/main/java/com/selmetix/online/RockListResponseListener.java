/*
 * Rebuilds the activity's rockList from a JSON response whose content array holds one song object
 * per entry, each turned into a RockBean. It clears the list first, so after a full parse it holds
 * exactly the latest entries. The top-level update boolean is read only under the flag check
 * below.
 */
package com.selmetix.online;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RockListResponseListener implements Response.Listener<String>{

final OnlineMusicActivity activity;


 RockListResponseListener(OnlineMusicActivity activity) {
	this.activity = activity;
}


public final void onResponse(String response) {
	try {
		JSONObject jsonBean = new JSONObject(response);
		JSONArray jsonArray = jsonBean.getJSONArray("content");
		// needBlueRefresh controls rockUpdated here; a true update flag shows rockIcon, and a false one
		// never hides it.
		if(activity.needBlueRefresh) {
			activity.rockUpdated = jsonBean.getBoolean("update");
			if(activity.rockUpdated) {
				activity.rockIcon.setVisibility(View.VISIBLE);
			}
		}
		// If rockList is null, the first add throws, and the catch ends parsing with only a stack
		// trace.
		if(activity.rockList != null) 
		    activity.rockList.clear();
		for(int i=0;i<jsonArray.length();i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			// A missing key or non-string value throws and is caught, so songs added before the
			// bad entry stay in the list.
			String song_name = (String) jsonObj.get("song_name");
			String singer = (String) jsonObj.get("singer");
			String song_download_url = (String) jsonObj.get("song_download_url");
			String license_url = (String) jsonObj.get("license_url");
			RockBean bean = new RockBean();
			bean.setSongName(song_name);
			bean.setSingerName(singer);
			bean.setSongDownloadUrl(song_download_url);
			bean.setLicenseUrl(license_url);
			activity.rockList.add(bean);
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}catch (Exception e) {
		e.printStackTrace();
	}
	
}
}
