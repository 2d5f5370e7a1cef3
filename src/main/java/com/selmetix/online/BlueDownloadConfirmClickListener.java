/*
 * Handles the continue button of the off-Wi-Fi download prompt. It starts the download the same
 * way BlueDownloadClickListener does, but without the busy and network checks. It then sets the
 * adapter's mobileDownloadAllowed, so later downloads skip the prompt, and closes the dialog.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.MusicApplication;
import com.selmetix.R;
import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class BlueDownloadConfirmClickListener implements View.OnClickListener {
    
    private final BlueBean bean;
    private final BlueViewHolder holder;
    private final int position;
    private final MaterialDialog dialog;
    final BlueDownloadClickListener parent;

    BlueDownloadConfirmClickListener(BlueDownloadClickListener parent, BlueBean bean, BlueViewHolder holder, int position, MaterialDialog dialog) {
        this.parent = parent;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String url = bean.getSongDownloadUrl();
        
        File fileDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
        // When storage is not mounted, nothing runs: the permission flag stays unset and the
        // dialog stays open, because dismiss is inside this branch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MusicApplication.download(url, fileDirectory, bean.getSongName(), holder.progressBar, position);
            holder.downloadIcon.setImageResource(R.drawable.ic_blue_download_disable);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(parent.adapter.context);
            preferences.edit().putBoolean("isDownloading", true).commit();
            MobclickAgent.onEvent(parent.adapter.context, "click_blue_para", "download");
            MobclickAgent.onEvent(parent.adapter.context, "click_online_download");
            // Set only after a download has actually been started.
            parent.adapter.mobileDownloadAllowed = true;
            dialog.dismiss();
        }
    }
}
