/*
 * Runs the download when the user picks "continue" in the mobile-data warning built by
 * PopularDownloadClickListener. It repeats that listener's direct-download steps with the bean,
 * holder and position handed over. The adapter is reached through outer, and the dialog closes
 * only after storage is found mounted.
 */
package com.selmetix.online;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.R;
import com.selmetix.MusicApplication;
import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class PopularDownloadConfirmListener implements View.OnClickListener{

    private final MaterialDialog dialog;

    private final PopularMusicBean bean;

    private final PopularViewHolder holder;

    private final int position;

    final PopularDownloadClickListener outer;

    PopularDownloadConfirmListener(PopularDownloadClickListener outer, PopularMusicBean bean, PopularViewHolder holder, int position, MaterialDialog dialog){
        this.outer = outer;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String url = bean.getSongDownloadUrl();
        File saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
        // When storage is not mounted the whole body is skipped, so the dialog stays open and
        // mobileDownloadAllowed keeps its old value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            MusicApplication.download(url, saveDirectory, bean.getSongName(), holder.progressBar, position);
            holder.downloadView.setImageResource(R.drawable.loading_icon);
            // Once this is true, later taps on any download icon that reads these default
            // preferences return early.
            PreferenceManager.getDefaultSharedPreferences(outer.adapter.context).edit()
                    .putBoolean("isDownloading", true).commit();
            MobclickAgent.onEvent(outer.adapter.context, "click_popular_music_para", "download");
            MobclickAgent.onEvent(outer.adapter.context, "click_online_download");
            // With mobileDownloadAllowed set, later clicks in this adapter go straight to the download.
            outer.adapter.mobileDownloadAllowed = true;
            dialog.dismiss();
        }
    }
}
