/*
 * Confirm action of a dialog in ElectronicActivity that plays the song at currentIndex. For a
 * non-empty list it resets the player and chooses a downloaded mp3 under downloadDir when present,
 * otherwise the songUrls entry. It prepares asynchronously, reattaches the activity's listeners,
 * updates the name, singer and loading bar, saves "ElectronicSongItem" and refreshes the list. It
 * logs "click_next" unless an earlier step throws, and it always sets mobilePlayAllowed and
 * dismisses the dialog.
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
 * next song
 * 
 */
final class ElectronicNextSongClickListener implements View.OnClickListener {
    
    private final MaterialDialog dialog;
    final ElectronicActivity activity;

    ElectronicNextSongClickListener(ElectronicActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // With a null or empty list, playback is skipped, but logging, the flag and dismiss
            // still happen.
            if (activity.songs != null && activity.songs.size() > 0) {
                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.reset();
                }
                // The index is used unchanged; whoever showed this dialog decides which song
                // plays.
                if (new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3").exists()){
                    activity.mediaPlayer.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
                    }else{
                        activity.mediaPlayer.setDataSource(activity.songUrls.get(activity.currentIndex));
                    }
               
                // Playback starts in ElectronicMediaPreparedListener, not here.
                activity.mediaPlayer.prepareAsync();
                activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
                activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
                activity.mediaPlayer.setOnErrorListener(activity.errorListener);
                activity.mediaPlayer.setOnInfoListener(activity.infoListener);
                activity.loadingBar.setVisibility(View.VISIBLE);
                activity.songNameView.setText(activity.songs.get(activity.currentIndex).getSongName().toString());
                activity.singerNameView.setText(activity.songs.get(activity.currentIndex).getSingerName());
                
                SharedPreferences blueSong = PreferenceManager.getDefaultSharedPreferences(activity);
                blueSong.edit().putInt("ElectronicSongItem", activity.currentIndex).commit();
                activity.adapter.notifyDataSetChanged();
            }
            MobclickAgent.onEvent(activity, "cilck_electronic_para", "click_next");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the try, so a caught error still grants mobile playback and closes the
        // dialog.
        activity.mobilePlayAllowed = true;
        dialog.dismiss();
    }
}
