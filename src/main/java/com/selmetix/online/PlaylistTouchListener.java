/*
 * Handles a single tap on a banner page. Even positions open PopularMusicActivity with the popular
 * songs, and odd positions open NewReleasesActivity with the new releases. Each branch then clears
 * the matching "updated" flag and logs an analytics event.
 */
package com.selmetix.online;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

final class PlaylistTouchListener implements ActivityViewPager.OnSingleTouchListener {
	final ActivityFragment fragment;
	private final int position;
	
	PlaylistTouchListener(ActivityFragment fragment, int position){
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onSingleTouch() {
		//进入Activity展示Popular
		if(position % 2 == 0){
			Intent intent = new Intent(fragment.getActivity(), PopularMusicActivity.class);
			// The list goes in as the "songsData" extra only when it is non-empty; otherwise the
			// activity starts without that extra.
			if(fragment.popularSongs != null && fragment.popularSongs.size() > 0){
				intent.putParcelableArrayListExtra("songsData", fragment.popularSongs);
			}
			fragment.startActivity(intent);
			fragment.popularUpdated = false;
			MobclickAgent.onEvent(fragment.getActivity(), "click_online_para", "popular_music");
		}//进入Activity展示最新Release
		else if(position % 2 == 1){
			// Example: position 3 gives 3 % 2 = 1, so this branch opens new releases; position 4
			// gives 0 and opens popular music.
			Intent intent = new Intent(fragment.getActivity(), NewReleasesActivity.class);
			if(fragment.newReleaseSongs != null && fragment.newReleaseSongs.size() > 0){
				intent.putParcelableArrayListExtra("songsData", fragment.newReleaseSongs);
			}
			fragment.startActivity(intent);
			// Cleared after the activity starts, marking the new releases as seen.
			fragment.newReleasesUpdated = false;
			MobclickAgent.onEvent(fragment.getActivity(), "click_online_para", "new_releases");
		}
	}

}
