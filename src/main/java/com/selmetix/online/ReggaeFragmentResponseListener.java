/*
 * Rebuilds the fragment's reggaeSongs from a JSON response, one ReggaeBean per entry in its
 * content array. The update flag is read only while the is_update_reggae preference is true. That
 * preference defaults to true and is then written false, so only the first response ever read
 * through it can show reggaeIcon.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Response.Listener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReggaeFragmentResponseListener implements Listener<String>{

final ActivityFragment fragment;

 ReggaeFragmentResponseListener(ActivityFragment fragment) {
	this.fragment = fragment;
}


	public final void onResponse(String response) {
		try {
			JSONObject jsonBean = new JSONObject(response);
	    	JSONArray jsonArray = jsonBean.getJSONArray("content");
	    	if(PreferenceManager.getDefaultSharedPreferences(
	    			ActivityFragment.appContext).getBoolean("is_update_reggae", true)) {
	    		fragment.reggaeUpdated = jsonBean.getBoolean("update");
	    		// A true flag shows reggaeIcon; a false one leaves the icon as it was.
	    		if(fragment.reggaeUpdated) {
			        fragment.reggaeIcon.setVisibility(View.VISIBLE);
	    		}
	    	    // This write happens only after getBoolean succeeds; a missing update key throws
	    	    // first and leaves the preference true.
	    	    PreferenceManager.getDefaultSharedPreferences(
	    			    	ActivityFragment.appContext).edit().putBoolean("is_update_reggae", 
	    			    			false).commit();
			}
	    	// If reggaeSongs is null, the first add throws, and the catch ends parsing with only a
	    	// stack trace.
	    	if(fragment.reggaeSongs != null) {
	    	    fragment.reggaeSongs.clear();
	    	}
	    	for(int i=0;i<jsonArray.length();i++) {
	    		JSONObject jsonObj = jsonArray.getJSONObject(i);
	    		// A missing key or non-string value throws and is caught, so songs added before
	    		// the bad entry stay in the list.
	    		String song_name = (String) jsonObj.get("song_name");
	    		String singer = (String) jsonObj.get("singer");
	    		String song_download_url = (String) jsonObj.get("song_download_url");
	    		String license_url = (String) jsonObj.get("license_url");
	    		ReggaeBean bean = new ReggaeBean();
	    		bean.setSongName(song_name);
	    		bean.setSingerName(singer);
	    		bean.setSongDownloadUrl(song_download_url);
	    		bean.setLicenseUrl(license_url);
	    		fragment.reggaeSongs.add(bean);
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
