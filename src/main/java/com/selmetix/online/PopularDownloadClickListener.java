/*
 * Handles a tap on a song's download icon in the popular-music list. A download starts only when
 * the shared preference "isDownloading" is false. On a non-Wi-Fi connection, unless the adapter
 * already holds mobile permission, it first shows a warning dialog. The confirm and cancel
 * listeners get this object and reach the adapter through its adapter field to change
 * mobileDownloadAllowed.
 */
package com.selmetix.online;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.R;
import com.selmetix.MusicApplication;
import me.drakeet.materialdialog.MaterialDialog;
import com.selmetix.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class PopularDownloadClickListener implements View.OnClickListener{

    private final PopularMusicBean bean;

    private final PopularViewHolder holder;

    private final int position;

    final PopularMusicAdapter adapter;

    PopularDownloadClickListener(PopularMusicAdapter adapter, PopularMusicBean bean, PopularViewHolder holder, int position){
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        // The flag is read again on every tap. While it is true the tap does nothing at all, not
        // even show the warning dialog.
        boolean hasStarted = PreferenceManager.getDefaultSharedPreferences(adapter.context)
                .getBoolean("isDownloading", false);

        if (!hasStarted){
            // adapter.mobileDownloadAllowed becomes true once the user confirms, so later downloads from this
            // adapter skip the dialog.
            if(!NetworkUtil.isWifiEnabled(adapter.context) && !adapter.mobileDownloadAllowed){

                MaterialDialog dialog = new MaterialDialog(adapter.context);
                dialog.setMessage("It is not in wlan network，are you sure continue?");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setPositiveButton("continue", new PopularDownloadConfirmListener(this, bean, holder, position, dialog));
                dialog.setNegativeButton("cancel", new PopularDownloadCancelListener(this, dialog));
                dialog.show();

            }else{
                String url = bean.getSongDownloadUrl();
                // This is the same fixed folder under external storage that the confirm listener
                // uses. The File is only built here; it is not checked or created.
                File saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
                // If storage is not mounted, nothing happens and "isDownloading" stays false, so a
                // later tap can try again.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    MusicApplication.download(url, saveDirectory, bean.getSongName(), holder.progressBar, position);
                    holder.downloadView.setImageResource(R.drawable.loading_icon);
                    // commit() writes synchronously, so the next tap's read of "isDownloading"
                    // already sees true and returns early.
                    PreferenceManager.getDefaultSharedPreferences(adapter.context).edit()
                            .putBoolean("isDownloading", true).commit();
                    MobclickAgent.onEvent(adapter.context, "click_popular_music_para", "download");
                    MobclickAgent.onEvent(adapter.context, "click_online_download");
                }
            }
        }
    }
}
