/*
 * Turns the JSON reply of the electronic songs request into ElectronicBean objects stored in
 * fragment.electronicSongs. The reply needs a "content" array of song objects, plus an "update"
 * boolean on the first handled reply, which decides whether the tab's electronic icon is shown.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ElectronicFragmentResponseListener implements Response.Listener<String> {
	final ActivityFragment fragment;
	
	ElectronicFragmentResponseListener(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Read before the list is cleared, so a reply without "content" leaves the old list in
			// place.
			JSONArray contentArray = jsonObject.getJSONArray("content"); 
			// The preference defaults to true and is set false just below, so "update" is read and
			// the icon shown only once, until the preference is set back to true.
			if(PreferenceManager.getDefaultSharedPreferences(ActivityFragment.appContext).getBoolean("is_update_electronic", true)){
				fragment.electronicUpdated = jsonObject.getBoolean("update");
				if(fragment.electronicUpdated){
					fragment.electronicIcon.setVisibility(View.VISIBLE);
				}
				PreferenceManager.getDefaultSharedPreferences(ActivityFragment.appContext).edit().putBoolean("is_update_electronic", false).commit();
			}
		    // The list is emptied rather than appended to, so repeated replies don't duplicate
		    // songs.
		    if(fragment.electronicSongs != null){
		    	fragment.electronicSongs.clear();
		    }
			for (int i = 0; i < contentArray.length(); i++) {
				// Each field is cast to String; a missing key throws JSONException and a
				// non-string value throws ClassCastException, both caught below, leaving only the
				// songs added before the failing entry.
				jsonObject = contentArray.getJSONObject(i);
				//键
				String name = (String) jsonObject.get("song_name");
				String singer = (String) jsonObject.get("singer");
				String downloadUrl = (String) jsonObject.get("song_download_url");
				String licenseUrl = (String) jsonObject.get("license_url");
				
				ElectronicBean bean = new ElectronicBean();
				bean.setSongName(name);
				bean.setSingerName(singer);
				bean.setSongDownloadUrl(downloadUrl);
				bean.setLicenseUrl(licenseUrl);
				fragment.electronicSongs.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
