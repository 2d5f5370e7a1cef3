/*
 * Turns a JSON response into the fragment's blueSongs list, one BlueBean per element of the
 * content array, after clearing the old entries. The top-level update flag is read only while the
 * is_update_blue preference is true. That preference defaults to true and is then written false,
 * so the blue icon is considered once until the preference is reset.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BlueFragmentResponseListener implements Response.Listener<String> {
	final ActivityFragment fragment;

	BlueFragmentResponseListener(ActivityFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Read before anything changes, so a response without a content array leaves the
			// fragment and the preference untouched.
			JSONArray jsonArray = jsonObject.getJSONArray("content");
			boolean isUpdate = PreferenceManager.getDefaultSharedPreferences(ActivityFragment.appContext).getBoolean("is_update_blue", true);
			if (isUpdate) {
				fragment.hasBlueUpdate = jsonObject.getBoolean("update");
				if (fragment.hasBlueUpdate) {
					fragment.blueIcon.setVisibility(View.VISIBLE);
				}
				PreferenceManager.getDefaultSharedPreferences(ActivityFragment.appContext).edit().putBoolean("is_update_blue", false).commit();
			}
			if (fragment.blueSongs != null) {
				fragment.blueSongs.clear();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// These casts throw ClassCastException on a non-string value, which the generic
				// catch absorbs, leaving blueSongs holding only the rows added before it.
				String songName = (String) obj.get("song_name");
				String singer = (String) obj.get("singer");
				String songDownloadUrl = (String) obj.get("song_download_url");
				String licenseUrl = (String) obj.get("license_url");
				BlueBean bean = new BlueBean();
				bean.setSongName(songName);
				bean.setSingerName(singer);
				bean.setSongDownloadUrl(songDownloadUrl);
				bean.setLicenseUrl(licenseUrl);
				fragment.blueSongs.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
