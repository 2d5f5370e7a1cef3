/*
 * When a song ends, moves BlueActivity to the next song, wrapping from last to first, and prepares
 * it on the same player. The source is a downloaded mp3 under downloadDir when one exists for that
 * name, otherwise the matching songUrls entry. The same listeners are reattached, the title and
 * singer are shown, the index is saved under "BlueSongItem" and the list is refreshed.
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
final class BlueMediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final BlueActivity activity;

    BlueMediaCompletionListener(BlueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        try {
            
            // Wrap example: with 5 URLs, index 4 becomes 0 and index 2 becomes 3. songs and
            // songUrls are read with the same index, so they must line up.
            if (activity.currentIndex == activity.songUrls.size() - 1) {
                activity.currentIndex = 0;
            } else {
                activity.currentIndex = activity.currentIndex + 1;
            }
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.reset();
            }
            if (new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3").exists()) {
                mp.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
            } else {
                mp.setDataSource(activity.songUrls.get(activity.currentIndex));
            }
            // Playback starts in the prepared listener, not here.
            mp.prepareAsync();
            mp.setOnPreparedListener(activity.preparedListener);
            mp.setOnCompletionListener(activity.completionListener);
            mp.setOnErrorListener(activity.errorListener);
            mp.setOnInfoListener(activity.infoListener);
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.songNameText.setText(activity.songs.get(activity.currentIndex).getSongName().toString());
            activity.singerText.setText(activity.songs.get(activity.currentIndex).getSingerName());
            
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(activity);
            shared.edit().putInt("BlueSongItem", activity.currentIndex).commit();
            activity.adapter.notifyDataSetChanged();
            
        } catch (IllegalArgumentException e) {
            // Errors are only printed; currentIndex keeps its advanced value even when preparing
            // fails.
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
