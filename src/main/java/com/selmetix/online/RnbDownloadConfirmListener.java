/*
 * Continue button of the mobile-network download prompt. It takes the same steps as the direct
 * path in the click listener: if external storage is mounted, it starts the download into
 * KKMusic/Download with the row's progress bar and position, shows the loading icon, sets
 * isDownloading and logs analytics.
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

final class RnbDownloadConfirmListener
  implements View.OnClickListener
{
  /**
   * Used only to reach the adapter, both for its context and for mobileDownloadAllowed.
   */
  final RnbDownloadClickListener outer;
  private final MaterialDialog dialog;
  private final RnBBean bean;
  private final RnbViewHolder holder;
  private final int position;

  RnbDownloadConfirmListener(RnbDownloadClickListener downloadClickListener, RnBBean bean, RnbViewHolder holder, int position, MaterialDialog dialog)
  {
    this.outer = downloadClickListener;
    this.bean = bean;
    this.holder = holder;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    String url = this.bean.getSongDownloadUrl();
    File saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
    // When storage is not mounted, nothing below runs, so the dialog stays open and
    // mobileDownloadAllowed stays false.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      MusicApplication.download(url, saveDirectory, this.bean.getSongName(), this.holder.progressBar, this.position);
      this.holder.downloadButton.setImageResource(R.drawable.loading_icon);
      PreferenceManager.getDefaultSharedPreferences(this.outer.adapter.context).edit().putBoolean("isDownloading", true).commit();
      MobclickAgent.onEvent(this.outer.adapter.context, "click_RnB_para", "download");
      MobclickAgent.onEvent(this.outer.adapter.context, "click_online_download");
      // With mobileDownloadAllowed set to true, later taps off Wi-Fi download without asking again.
      this.outer.adapter.mobileDownloadAllowed = true;
      // Dismissal happens only inside the mounted branch, after the download has started.
      this.dialog.dismiss();
    }
  }
}
