/*
 * Converts the jazz songs reply into JazzBean objects in fragment.jazzSongs. The JSON must carry a
 * "content" array of song objects; the "update" boolean is read only while the "is_update_jazz"
 * preference is true, and it can make the jazz tab icon visible.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JazzFragmentResponseListener implements Response.Listener<String> {
	final ActivityFragment fragment;
	
	JazzFragmentResponseListener(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Fetched before clear(), so if "content" is missing the previous list survives.
			JSONArray contentArray = jsonObject.getJSONArray("content"); 
			// The preference starts true and is committed false below, so this block runs once;
			// after that, replies leave jazzUpdated and the icon alone.
			if(PreferenceManager.getDefaultSharedPreferences(ActivityFragment.appContext).getBoolean("is_update_jazz", true)){
				fragment.jazzUpdated = jsonObject.getBoolean("update");
				if(fragment.jazzUpdated){
					fragment.jazzIcon.setVisibility(View.VISIBLE);
				}
				PreferenceManager.getDefaultSharedPreferences(ActivityFragment.appContext).edit().putBoolean("is_update_jazz", false).commit();
			}
		    // Replacing rather than appending keeps one copy of each song per reply.
		    if(fragment.jazzSongs != null){
		    	fragment.jazzSongs.clear();
		    }
			for (int i = 0; i < contentArray.length(); i++) {
				// Each field must be a string; otherwise the throw skips the remaining entries and
				// is caught below.
				jsonObject =  contentArray.getJSONObject(i);
				//键
				String name = (String) jsonObject.get("song_name");
				String singer = (String) jsonObject.get("singer");
				String downloadUrl = (String) jsonObject.get("song_download_url");
				String licenseUrl = (String) jsonObject.get("license_url");
				
				JazzBean bean = new JazzBean();
				bean.setSongName(name);
				bean.setSingerName(singer);
				bean.setSongDownloadUrl(downloadUrl);
				bean.setLicenseUrl(licenseUrl);
				fragment.jazzSongs.add(bean);
			}
		} catch (JSONException e) {
			// Only printed, so a partial list can remain.
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
