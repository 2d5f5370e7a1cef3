/*
 * Moves to the next reggae track when the current one finishes and loads it the way the play
 * listeners do. It uses a local "<songName>.mp3" in downloadDir if present, and the matching entry
 * in songUrls otherwise. The songs and songUrls lists are indexed alike by currentIndex.
 */
package com.selmetix.online;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class ReggaeCompletionListener implements MediaPlayer.OnCompletionListener{

    final ReggaeActivity activity;

    ReggaeCompletionListener(ReggaeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        try {
            // Wrap rule: with 5 URLs, index 4 goes back to 0 while index 2 becomes 3. The list
            // size comes from songUrls, not songs.
            if(activity.currentIndex == (activity.songUrls.size() - 1)){
                activity.currentIndex = 0;
            }else {
                activity.currentIndex ++;
            }
            if(activity.mediaPlayer != null){
                activity.mediaPlayer.reset();
            }
            // The data source and listeners are applied to mp, the player that raised this
            // callback, after activity.mediaPlayer was reset above.
            if (new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3").exists()) {
                mp.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
            }else {
                mp.setDataSource(activity.songUrls.get(activity.currentIndex));
            }
            mp.prepareAsync();
            mp.setOnPreparedListener(activity.preparedListener);
            mp.setOnCompletionListener(activity.completionListener);
            mp.setOnErrorListener(activity.errorListener);
            mp.setOnInfoListener(activity.infoListener);
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.songNameView.setText(activity.songs.get(activity.currentIndex).getSongName().toString());
            activity.singerNameView.setText(activity.songs.get(activity.currentIndex).getSingerName());
            // The index is saved after the step forward, so the stored value names the track now
            // loading rather than the one that just ended.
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
    }
}
