/*
 * Confirm action of a dialog in BlueActivity that plays the song at the activity's currentIndex.
 * With a non-empty list it resets the shared player and picks a downloaded mp3 under downloadDir
 * for that name, or else the matching songUrls entry. It prepares the song asynchronously,
 * reattaches the activity's listeners, updates the title, singer and loading bar, saves the index
 * under "BlueSongItem" and refreshes the list. A "click_next" event is logged unless an error is
 * thrown first; mobile playback is then granted and the dialog closed in every case.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * next song dialog confirm listener
 * 
 *
 */
final class BlueNextSongClickListener implements View.OnClickListener {
    
    private final MaterialDialog dialog;
    final BlueActivity activity;

    BlueNextSongClickListener(BlueActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // A null or empty list skips playback, but the event, flag and dismiss below still
            // run.
            if (activity.songs != null && activity.songs.size() > 0) {
                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.reset();
                }
                // currentIndex is not changed here; this plays whatever index the activity already
                // holds.
                if (new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3").exists()){
                    activity.mediaPlayer.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
                    }else{
                        activity.mediaPlayer.setDataSource(activity.songUrls.get(activity.currentIndex));
                    }
               
                activity.mediaPlayer.prepareAsync();
                activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
                activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
                activity.mediaPlayer.setOnErrorListener(activity.errorListener);
                activity.mediaPlayer.setOnInfoListener(activity.infoListener);
                activity.loadingBar.setVisibility(View.VISIBLE);
                activity.songNameText.setText(activity.songs.get(activity.currentIndex).getSongName().toString());
                activity.singerText.setText(activity.songs.get(activity.currentIndex).getSingerName());
                
                SharedPreferences blueSong = PreferenceManager.getDefaultSharedPreferences(activity);
                blueSong.edit().putInt("BlueSongItem", activity.currentIndex).commit();
                activity.adapter.notifyDataSetChanged();
            }
            MobclickAgent.onEvent(activity, "click_blue_para", "click_next");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Outside the try, so it runs even after a caught error.
        activity.mobilePlayAllowed = true;
        dialog.dismiss();
    }
}
