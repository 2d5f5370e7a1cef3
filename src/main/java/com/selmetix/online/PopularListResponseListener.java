/*
 * Rebuilds the activity's popularList from a JSON response whose content array holds one song
 * object per entry, each turned into a PopularMusicBean. The list is cleared first, so after a
 * full parse it holds exactly the latest entries. popularUpdated, set here, decides with
 * newReleaseUpdated which banner images OnlineBannerPagerAdapter shows.
 */
package com.selmetix.online;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PopularListResponseListener implements Response.Listener<String> {
   final OnlineMusicActivity activity;
   
	PopularListResponseListener(OnlineMusicActivity activity) {
		this.activity = activity;
	}
        public final void onResponse(String response) {
        	try {
				JSONObject jsonBean = new JSONObject(response);
				JSONArray jsonArray = jsonBean.getJSONArray("content");
				// The update flag is read only when needPopularRefresh is set; otherwise popularUpdated
				// keeps its value.
				if(activity.needPopularRefresh) {
					activity.popularUpdated = jsonBean.getBoolean("update");
				}
				// If popularList is null, the first add throws, and the catch ends parsing with
				// only a stack trace.
				if(activity.popularList != null) {
					activity.popularList.clear();
				}
				for(int i=0;i<jsonArray.length();i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					// A missing key or non-string value throws and is caught, so songs added
					// before the bad entry stay in the list.
					String song_name = (String) jsonObj.get("song_name");
					String singer = (String) jsonObj.get("singer");
					String song_download_url = (String) jsonObj.get("song_download_url");
					String license_url = (String) jsonObj.get("license_url");
					PopularMusicBean bean = new PopularMusicBean();
					bean.setSongName(song_name);
					bean.setSingerName(singer);
					bean.setSongDownloadUrl(song_download_url);
					bean.setLicenseUrl(license_url);
					activity.popularList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
        }
}
