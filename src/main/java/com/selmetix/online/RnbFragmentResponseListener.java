/*
 * Parses a Volley string response into RnBBean entries for ActivityFragment. Each element of the
 * JSON "content" array supplies song name, singer, download URL and license URL, and the entries
 * replace the fragment's rnbSongs. The "update" boolean is read only while the "is_update_rnb"
 * preference is true (its default); if it is true, rnbIcon is shown, and the preference is then
 * cleared so later responses skip this step.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * volley response listener
 * 
 * 
 */
final class RnbFragmentResponseListener implements Response.Listener<String> {
  
    final ActivityFragment fragment;

    RnbFragmentResponseListener(ActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray content = obj.getJSONArray("content");
            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences((ActivityFragment.appContext));
            // Default true means the first response ever processed reads the update flag.
            boolean isUpdateInternet = spf.getBoolean("is_update_rnb", true);
            if (isUpdateInternet) {
                    fragment.rnbUpdated = obj.getBoolean("update");
                if (fragment.rnbUpdated){
                    fragment.rnbIcon.setVisibility(View.VISIBLE);
                    
                }
                // commit writes synchronously, so the next response already sees false.
                spf.edit().putBoolean("is_update_rnb", false).commit();
            }
            // Clearing before adding makes each response replace the list instead of appending to
            // it.
            if (fragment.rnbSongs != null) {
                fragment.rnbSongs.clear();
            }
            for (int i = 0; i < content.length(); i++) {
                JSONObject songObj = content.getJSONObject(i);
                // A non-string value, including JSON null, throws ClassCastException, which is
                // caught below; entries already added stay in the list.
                String songName = (String) songObj.get("song_name");
                String singerName = (String) songObj.get("singer");
                String songDownloadUrl = (String) songObj.get("song_download_url");
                String licenseUrl = (String) songObj.get("license_url");
                RnBBean bean = new RnBBean();
                bean.setSongName(songName);
                bean.setSingerName(singerName);
                bean.setSongDownloadUrl(songDownloadUrl);
                bean.setLicenseUrl(licenseUrl);
                fragment.rnbSongs.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure is only printed; rnbSongs keeps whatever was added before it.
            e.printStackTrace();
        }
    }
}
