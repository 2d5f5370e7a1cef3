/*
 * Receives two broadcast actions. Connectivity changes pause or resume the activity's player, and
 * "update_progress" forwards a download's position and file name to the adapter.
 */
package com.selmetix.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selmetix.util.NetworkUtil;

final class ReggaeReceiver extends BroadcastReceiver{

    final ReggaeActivity activity;

    ReggaeReceiver(ReggaeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
            // Comments on 847 already cover resume. Here: when connectivity returns, playback
            // resumes only if this receiver paused it, and the loading bar is hidden again.
            if(NetworkUtil.isNetWorkEnabled(context)){
                // pausedByNetwork marks a pause made by this receiver, so only playback it paused itself
                // is resumed.
                if(activity.mediaPlayer != null && activity.pausedByNetwork){
                    activity.mediaPlayer.start();
                    activity.loadingBar.setVisibility(View.GONE);
                    activity.pausedByNetwork = false;
                }
            }else {
                // Only a player that is actually playing is paused, and the loading bar is shown
                // for the time the connection is missing.
                if(activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()){
                    activity.mediaPlayer.pause();
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.pausedByNetwork = true;
                }
            }
        }

        if(action.equals("update_progress")){
            // position falls back to 0 when the extra is missing, and identifier is null when
            // "fileName" is absent.
            int position = intent.getIntExtra("position", 0);
            String identifier = intent.getStringExtra("fileName");
            if(activity.adapter != null){
                activity.adapter.updateItem(position, identifier);
            }
        }

    }
}
