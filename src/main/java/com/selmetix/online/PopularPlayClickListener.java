/*
 * Starts the popular-music entry at position when the user confirms the play dialog. It uses a
 * downloaded "<songName>.mp3" in the activity's download directory if that file exists, and
 * streams the bean's download URL otherwise. It fills the activity's shared player and text
 * fields, shows the loading bar, and stores the chosen index under "PopularMusicSongItem".
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.IOException;

final class PopularPlayClickListener implements View.OnClickListener {

    private final MaterialDialog dialog;

    private final int position;

    final PopularMusicActivity activity;

    PopularPlayClickListener(PopularMusicActivity activity, int position, MaterialDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {

            if(activity.mediaPlayer != null){
                // reset() puts the player back in its idle state, and setDataSource may only be
                // called from that state.
                activity.mediaPlayer.reset();
            }
            if (new File(activity.downloadDirectory + activity.songBeans.get(position).getSongName().toString() + ".mp3").exists()){
                activity.mediaPlayer.setDataSource(activity.downloadDirectory + activity.songBeans.get(position).getSongName().toString() + ".mp3");
            }else {
                activity.mediaPlayer.setDataSource(activity.songBeans.get(position).getSongDownloadUrl().toString());
            }
            // Preparation finishes in the background; actual playback starts in
            // activity.preparedListener, not here.
            activity.mediaPlayer.prepareAsync();
            activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
            activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
            activity.mediaPlayer.setOnErrorListener(activity.errorListener);
            activity.mediaPlayer.setOnInfoListener(activity.infoListener);
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.songNameView.setText(activity.songBeans.get(position).getSongName().toString());
            activity.singerNameView.setText(activity.songBeans.get(position).getSingerName());
            // currentIndex changes only after the data source and preparation calls succeed. If
            // one of them throws, the previous index is kept.
            activity.currentIndex = position;
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("PopularMusicSongItem", activity.currentIndex).commit();
            activity.songAdapter.notifyDataSetChanged();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These lines run after the try even when one of the four caught exceptions occurred, so
        // confirming still grants mobile playback and closes the dialog.
        activity.mobilePlayAllowed = true;
        dialog.dismiss();
    }
}
