/*
 * Plays the reggae entry at position when the user confirms the play dialog. It prefers a local
 * "<songName>.mp3" in downloadDir and streams the bean's download URL otherwise. It sets up the
 * shared player and listeners, shows the loading bar, and records the index under
 * "ReggaeSongItem".
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.IOException;

final class ReggaePlayClickListener implements View.OnClickListener {

    private final MaterialDialog dialog;

    private final int position;

    final ReggaeActivity activity;

    ReggaePlayClickListener(ReggaeActivity activity, int position, MaterialDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {

            if(activity.mediaPlayer != null){
                // reset() returns the player to idle, the only state from which setDataSource is
                // valid.
                activity.mediaPlayer.reset();
            }
            if (new File(activity.downloadDir + activity.songs.get(position).getSongName().toString()
                    + ".mp3").exists()){
                activity.mediaPlayer.setDataSource(activity.downloadDir + activity.songs.get(position).getSongName().toString() + ".mp3");
            }else {
                // This path uses the bean's own download URL, while the completion and next
                // listeners use songUrls for the same choice.
                activity.mediaPlayer.setDataSource(activity.songs.get(position).getSongDownloadUrl().toString());
            }
            activity.mediaPlayer.prepareAsync();
            activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
            activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
            activity.mediaPlayer.setOnErrorListener(activity.errorListener);
            activity.mediaPlayer.setOnInfoListener(activity.infoListener);
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.songNameView.setText(activity.songs.get(position).getSongName().toString());
            activity.singerNameView.setText(activity.songs.get(position).getSingerName());
            // currentIndex is set only after preparation has been started, so a caught exception
            // earlier leaves the old index in place.
            activity.currentIndex = position;
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ReggaeSongItem", activity.currentIndex).commit();
            activity.adapter.notifyDataSetChanged();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These run after the try whether or not one of the caught exceptions occurred, so
        // confirming grants mobile playback and closes the dialog.
        activity.mobilePlayAllowed = true;
        dialog.dismiss();
    }
}
