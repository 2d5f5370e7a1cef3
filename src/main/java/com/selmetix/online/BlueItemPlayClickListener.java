/*
 * Confirm action of a dialog that plays the song at a given position in BlueActivity. It resets
 * the shared MediaPlayer and picks a downloaded mp3 under downloadDir if one exists for the song
 * name, otherwise the song's download URL. It then starts asynchronous preparation, reattaches the
 * activity's listeners, shows the loading bar, title and singer, and saves the index under
 * "BlueSongItem". Playback itself begins later, in the prepared listener.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.IOException;

/**
 * list item play listener
 * 
 *
 */
final class BlueItemPlayClickListener implements View.OnClickListener {
    
    private final int position;
    private final MaterialDialog dialog;
    final BlueActivity activity;

    BlueItemPlayClickListener(BlueActivity activity, int position, MaterialDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // reset returns the player to the idle state, which setDataSource requires.
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.reset();
            }
            // Local path is downloadDir + song name + ".mp3"; for a song named "Rain" the file
            // checked is downloadDir + "Rain.mp3".
            if (new File(activity.downloadDir + activity.songs.get(position).getSongName().toString() + ".mp3").exists())
            {
                activity.mediaPlayer.setDataSource(activity.downloadDir + activity.songs.get(position).getSongName().toString() + ".mp3");
            } else
            {
                activity.mediaPlayer.setDataSource(activity.songs.get(position).getSongDownloadUrl().toString());
           }
            // prepareAsync returns at once; BlueMediaPreparedListener starts playback when
            // preparation ends.
            activity.mediaPlayer.prepareAsync();
            activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
            activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
            activity.mediaPlayer.setOnErrorListener(activity.errorListener);
            activity.mediaPlayer.setOnInfoListener(activity.infoListener);
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.songNameText.setText(activity.songs.get(position).getSongName().toString());
            activity.singerText.setText(activity.songs.get(position).getSingerName());
            activity.currentIndex = position;           
            SharedPreferences blueSong = PreferenceManager.getDefaultSharedPreferences(activity);
            blueSong.edit().putInt("BlueSongItem", activity.currentIndex).commit();
            // Rebinds the rows so the list reflects the new currentIndex.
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
        // Outside the try, so even after a caught error confirming grants mobile playback and
        // closes the dialog.
        activity.mobilePlayAllowed = true;
        dialog.dismiss();
    }
}
