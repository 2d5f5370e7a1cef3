/*
 * Handles two broadcasts for ElectronicActivity. On a connectivity change it pauses playing music
 * when the network is lost and resumes it when the network returns; pausedByNetwork makes sure
 * only its own pauses are undone. An "update_progress" broadcast passes its position and fileName
 * extras to the adapter's updateItem.
 */
package com.selmetix.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selmetix.util.NetworkUtil;

/**
 * network receiver
 * 
 */
final class ElectronicNetworkReceiver extends BroadcastReceiver {
    final ElectronicActivity activity;
    ElectronicNetworkReceiver(ElectronicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtil.isNetWorkEnabled(context)) {
                // Resumes only playback this receiver paused itself; pausedByNetwork is set when
                // network loss paused a playing song.
                if (activity.mediaPlayer != null && activity.pausedByNetwork) {
                    activity.mediaPlayer.start();
                    activity.loadingBar.setVisibility(View.GONE);
                    activity.pausedByNetwork = false;
                }
            } else {
                // Only a player that is actually playing is paused and flagged, so a song the user
                // paused stays paused after reconnecting.
                if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                    activity.mediaPlayer.pause();
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.pausedByNetwork = true;
                }
            }
        }
        // A separate if rather than else, so one receiver serves both actions; a missing position
        // extra defaults to 0.
        if (action.equals("update_progress")) {
            int position = intent.getIntExtra("position", 0);
            String fileName = intent.getStringExtra("fileName");
            // If the adapter does not exist yet, the progress update is dropped.
            if (activity.adapter != null) {
                activity.adapter.updateItem(position, fileName);
            }
        }
    }
}
