/*
 * Handles the download button on one RnB row. While the shared preference isDownloading is true, a
 * tap does nothing, so no new download starts here. When Wi-Fi is off and the adapter's
 * mobileDownloadAllowed is false, it opens a dialog whose continue and cancel buttons go to the
 * confirm and cancel listeners. Otherwise, if external storage is mounted, it downloads into
 * KKMusic/Download, shows the loading icon, sets isDownloading and logs analytics.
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

final class RnbDownloadClickListener
  implements View.OnClickListener
{
  /**
   * The confirm and cancel listeners also reach this adapter, to get its context and to change
   * mobileDownloadAllowed.
   */
  final RnbAdapter adapter;
  private final RnBBean bean;
  private final RnbViewHolder holder;
  /**
   * The row index, passed to MusicApplication.download together with this row's progress bar.
   */
  private final int position;

  RnbDownloadClickListener(RnbAdapter adapter, RnBBean bean, RnbViewHolder holder, int position)
  {
    this.adapter = adapter;
    this.bean = bean;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final void onClick(View v)
  {
    // The key defaults to false, so the first download is allowed when the preference has never
    // been written.
    if (!PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("isDownloading", false))
    {
      // Outside Wi-Fi, ask before downloading unless the user already agreed
      if ((!NetworkUtil.isWifiEnabled(this.adapter.context)) && (!this.adapter.mobileDownloadAllowed))
      {
        MaterialDialog dialog = new MaterialDialog(this.adapter.context);
        dialog.setMessage("It is not in wlan network，are you sure continue?");
        // The dialog cannot be closed by touching outside it, so the user has to choose continue
        // or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("continue", new RnbDownloadConfirmListener(this, this.bean, this.holder, this.position, dialog));
        dialog.setNegativeButton("cancel", new RnbDownloadCancelListener(this, dialog));
        dialog.show();
      }
      else
      {
        String url = this.bean.getSongDownloadUrl();
        // The target folder is built from the external storage root, whether or not the storage is
        // mounted.
        File saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
        // When storage is not mounted, the tap has no effect and isDownloading keeps its value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
          MusicApplication.download(url, saveDirectory, this.bean.getSongName(), this.holder.progressBar, this.position);
          this.holder.downloadButton.setImageResource(R.drawable.loading_icon);
          // The flag is set only after download() returns. Once the user confirms in the dialog,
          // adapter.mobileDownloadAllowed skips the prompt on later taps.
          PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putBoolean("isDownloading", true).commit();
          MobclickAgent.onEvent(this.adapter.context, "click_RnB_para", "download");
          MobclickAgent.onEvent(this.adapter.context, "click_online_download");
        }
      }
    }
  }
}
