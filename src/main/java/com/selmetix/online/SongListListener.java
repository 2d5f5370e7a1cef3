/*
 * Parses the song list response: a JSON object whose "content" array holds song name, singer,
 * download URL and license URL, each turned into a RockBean added to the fragment's rockSongs
 * after it is cleared.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SongListListener implements Response.Listener<String> {
	final ActivityFragment fragment;

	SongListListener(ActivityFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONArray array = json.getJSONArray("content");
			// The "update" flag is read only while "is_update_rock" is true (default true);
			// reading it sets the preference to false, so later responses skip it until something
			// sets it back.
			if (PreferenceManager.getDefaultSharedPreferences(ActivityFragment.appContext)
					.getBoolean("is_update_rock", true)) {
				fragment.hasRockUpdate = json.getBoolean("update");
				if (fragment.hasRockUpdate) {
					fragment.rockIcon.setVisibility(View.VISIBLE);
				}
				PreferenceManager.getDefaultSharedPreferences(ActivityFragment.appContext)
						.edit().putBoolean("is_update_rock", false).commit();
			}
			if (fragment.rockSongs != null) {
				fragment.rockSongs.clear();
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject songJson = array.getJSONObject(i);
				// A missing key or non-string value throws; the catch below stops the loop,
				// leaving only the songs parsed so far.
				String songTitle = (String) songJson.get("song_name");
				String songArtist = (String) songJson.get("singer");
				String songLink = (String) songJson.get("song_download_url");
				String licenseUrl = (String) songJson.get("license_url");
				RockBean rockBean = new RockBean();
				rockBean.setSongName(songTitle);
				rockBean.setSingerName(songArtist);
				rockBean.setSongDownloadUrl(songLink);
				rockBean.setLicenseUrl(licenseUrl);
				fragment.rockSongs.add(rockBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
