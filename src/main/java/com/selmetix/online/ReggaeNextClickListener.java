/*
 * On confirmation, loads the reggae track at activity.currentIndex, using a local "<songName>.mp3"
 * in downloadDir if it exists and songUrls otherwise. It then starts async preparation and
 * refreshes the title, artist, saved index and list. The index is used as it stands; this listener
 * does not change it.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

final class ReggaeNextClickListener implements View.OnClickListener{

    private final MaterialDialog dialog;

    final ReggaeActivity activity;


    ReggaeNextClickListener(ReggaeActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // A null or empty song list skips all player work, but the event, the permission flag
            // and the dialog dismissal below still run.
            if(activity.songs != null && activity.songs.size() > 0) {
                if(activity.mediaPlayer != null){
                    activity.mediaPlayer.reset();
                }
                // The local file wins whenever it exists, even if a URL is also available for the
                // same index.
                if (new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3").exists()) {
                    activity.mediaPlayer.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
                }else {
                    activity.mediaPlayer.setDataSource(activity.songUrls.get(activity.currentIndex));
                }
                activity.mediaPlayer.prepareAsync();
                activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
                activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
                activity.mediaPlayer.setOnErrorListener(activity.errorListener);
                activity.mediaPlayer.setOnInfoListener(activity.infoListener);
                activity.loadingBar.setVisibility(View.VISIBLE);
                activity.songNameView.setText(activity.songs.get(activity.currentIndex).getSongName().toString());
                activity.singerNameView.setText(activity.songs.get(activity.currentIndex).getSingerName());
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ReggaeSongItem", activity.currentIndex).commit();
                activity.adapter.notifyDataSetChanged();
            }
            // This event is inside the try, so an exception caught from the player calls above
            // skips it.
            MobclickAgent.onEvent(activity, "click_reggae_para", "click_next" );
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These lines run even after a caught exception, so the dialog always closes and mobile
        // playback is marked as allowed.
        activity.mobilePlayAllowed = true;
        dialog.dismiss();
    }
}
