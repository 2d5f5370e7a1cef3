/*
 * Starts downloading one list row's song into KKMusic/Download on external storage when its
 * download button is clicked. The "isDownloading" preference blocks a new download while one is
 * recorded as running. Off Wi-Fi, unless the adapter's mobileDownloadAllowed is set, a
 * confirmation dialog is shown instead, and BlueDownloadConfirmClickListener or
 * BlueDownloadCancelClickListener take over from there. With storage mounted, it hands the URL,
 * folder, song name, the row's progress bar and position to MusicApplication.download, greys out
 * the icon, sets the flag and logs analytics events.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.MusicApplication;
import com.selmetix.R;
import me.drakeet.materialdialog.MaterialDialog;
import com.selmetix.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * download button click listener
 * 
 *
 */
final class BlueDownloadClickListener implements View.OnClickListener {
        
    private final BlueBean bean;
    private final BlueViewHolder holder;
    /**
     * Row index passed to MusicApplication.download together with the row's progress bar.
     */
    private final int position;
    final BlueAdapter adapter;

    BlueDownloadClickListener(BlueAdapter adapter, BlueBean bean, BlueViewHolder holder, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(adapter.context);
        // One download at a time: while this flag is true every click returns at once; nothing in
        // this class sets it back to false.
        boolean isDown = preferences.getBoolean("isDownloading", false);
        if (isDown) {
            return;
        }
        
        // Off Wi-Fi, asks before downloading. After one confirmation mobileDownloadAllowed is true and later
        // clicks skip the prompt; cancelling resets it.
        if (!NetworkUtil.isWifiEnabled(adapter.context) && !adapter.mobileDownloadAllowed) {
            MaterialDialog dialog = new MaterialDialog(adapter.context);
            dialog.setMessage("It is not in wlan network\uff0care you sure continue?");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveButton("continue", new BlueDownloadConfirmClickListener(this, bean, holder, position, dialog));
            dialog.setNegativeButton("cancel", new BlueDownloadCancelClickListener(this, dialog));
            dialog.show();
            return;
        }
        String url = bean.getSongDownloadUrl();
        File fileDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
        // If external storage is not mounted, the click does nothing: no download starts and the
        // busy flag stays unset.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MusicApplication.download(url, fileDirectory, bean.getSongName(), holder.progressBar, position);
            holder.downloadIcon.setImageResource(R.drawable.ic_blue_download_disable);
            // commit writes the flag synchronously, so the next click already sees it.
            preferences.edit().putBoolean("isDownloading", true).commit();
            MobclickAgent.onEvent(adapter.context, "click_blue_para", "download");
            MobclickAgent.onEvent(adapter.context, "click_online_download");
        }
    }
}
