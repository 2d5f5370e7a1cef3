/*
 * Handles the continue button of the off-Wi-Fi download warning by starting the same download that
 * the click listener starts on Wi-Fi. It uses the same external-storage folder, progress bar,
 * loading icon, isDownloading flag and analytics events. It does not recheck isDownloading; that
 * check ran before the dialog was shown.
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

final class JazzDownloadConfirmListener implements View.OnClickListener {
    private final MaterialDialog dialog;
    private final JazzBean bean;
    private final JazzViewHolder holder;
    private final int position;
    final JazzDownloadClickListener listener;

    JazzDownloadConfirmListener(JazzDownloadClickListener listener, JazzBean bean, JazzViewHolder holder, int position, MaterialDialog dialog) {
        this.listener = listener;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String url = bean.getSongDownloadUrl();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/";
        File file = new File(path);
        // Consent is recorded and the dialog closed only inside this branch, so without mounted
        // storage the dialog stays open and nothing changes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MusicApplication.download(url, file, bean.getSongName(), holder.progressBar, position);
            holder.downloadIcon.setImageResource(R.drawable.loading_icon);
            PreferenceManager.getDefaultSharedPreferences(listener.adapter.context).edit().putBoolean("isDownloading", true).commit();
            MobclickAgent.onEvent(listener.adapter.context, "click_jazz_para", "download");
            MobclickAgent.onEvent(listener.adapter.context, "click_online_download");
            // Setting mobileDownloadAllowed lets later downloads through this adapter skip the warning.
            listener.adapter.mobileDownloadAllowed = true;
            dialog.dismiss();
        }
    }
}
