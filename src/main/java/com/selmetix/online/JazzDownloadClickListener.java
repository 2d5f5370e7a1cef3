/*
 * Starts a song download from a Jazz list row. The shared isDownloading preference allows one
 * download at a time, so a click while it is true does nothing. Off Wi-Fi without earlier consent,
 * a warning dialog hands the decision to the confirm and cancel listeners. Otherwise the download
 * starts directly into a KKMusic/Download folder on external storage.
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

final class JazzDownloadClickListener implements View.OnClickListener {
	private final JazzBean bean;
	private final int position;
	private final JazzViewHolder holder;
	final JazzAdapter adapter;

	JazzDownloadClickListener(JazzAdapter adapter, JazzBean bean, JazzViewHolder holder, int position) {
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		boolean isDownloading = PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("isDownloading", false);
		if (!isDownloading) {
			// Off Wi-Fi the user must confirm first, unless adapter.mobileDownloadAllowed records an earlier
			// confirmation in this adapter.
			if (!NetworkUtil.isWifiEnabled(adapter.context) && !adapter.mobileDownloadAllowed) {
				MaterialDialog warnDialog = new MaterialDialog(adapter.context);
				warnDialog.setMessage("It is not in wlan network，are you sure continue?");
				// Touches outside the dialog do not close it, leaving the two buttons to decide.
				warnDialog.setCanceledOnTouchOutside(false);
				warnDialog.setPositiveButton("continue", new JazzDownloadConfirmListener(this, bean, holder, position, warnDialog));
				warnDialog.setNegativeButton("cancel", new JazzDownloadCancelListener(this, warnDialog));
				warnDialog.show();
			} else {
				String url = bean.getSongDownloadUrl();
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/";
				File file = new File(path);
				// With external storage not mounted nothing happens: no download, no icon change,
				// and isDownloading stays false.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					MusicApplication.download(url, file, bean.getSongName(), holder.progressBar, position);
					holder.downloadIcon.setImageResource(R.drawable.loading_icon);
					// Marking isDownloading true here is what makes later clicks skip starting a
					// second download.
					PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean("isDownloading", true).commit();
					MobclickAgent.onEvent(adapter.context, "click_jazz_para", "download");
					MobclickAgent.onEvent(adapter.context, "click_online_download");
				}
			}
		}
	}
}
