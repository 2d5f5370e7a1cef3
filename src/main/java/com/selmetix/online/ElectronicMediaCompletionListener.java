/*
 * When a song ends, moves ElectronicActivity to the next song, going from the last back to the
 * first, and prepares it on the same player. It plays a downloaded mp3 under downloadDir if that
 * name exists, otherwise the songUrls entry. It reattaches the same listeners, shows name and
 * singer, saves the index under "ElectronicSongItem" and refreshes the list.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * MediaPlayer complete listener
 * 
 * 
 */
final class ElectronicMediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final ElectronicActivity activity;

    ElectronicMediaCompletionListener(ElectronicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        try {
            
            // Example: with 3 URLs, index 2 wraps to 0 and index 0 moves to 1. songs and songUrls
            // share this index, so they must stay aligned.
            if (activity.currentIndex == activity.songUrls.size() - 1) {
                activity.currentIndex = 0;
            } else {
                activity.currentIndex = activity.currentIndex + 1;
            }
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.reset();
            }
            // File checked is downloadDir + song name + ".mp3".
            if (new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3").exists()) {
                mp.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
            } else {
                mp.setDataSource(activity.songUrls.get(activity.currentIndex));
            }
            // Asynchronous; ElectronicMediaPreparedListener starts playback when ready.
            mp.prepareAsync();
            mp.setOnPreparedListener(activity.preparedListener);
            mp.setOnCompletionListener(activity.completionListener);
            mp.setOnErrorListener(activity.errorListener);
            mp.setOnInfoListener(activity.infoListener);
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.songNameView.setText(activity.songs.get(activity.currentIndex).getSongName().toString());
            activity.singerNameView.setText(activity.songs.get(activity.currentIndex).getSingerName());
            
            SharedPreferences blueSong = PreferenceManager.getDefaultSharedPreferences(activity);
            blueSong.edit().putInt("ElectronicSongItem", activity.currentIndex).commit();
            activity.adapter.notifyDataSetChanged();
            
        } catch (IllegalArgumentException e) {
            // Only printed; the advanced currentIndex stays even if the new song could not be set
            // up.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
