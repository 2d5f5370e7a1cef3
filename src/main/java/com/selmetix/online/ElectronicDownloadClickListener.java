/*
 * Handles a tap on an electronic song's download button, and ignores the tap while the shared
 * "isDownloading" preference is true. Off Wi-Fi, unless the adapter's mobileDownloadAllowed is
 * set, it opens a confirmation dialog whose continue and cancel buttons are separate listeners
 * that reach the adapter through this object. Otherwise it starts the download into
 * KKMusic/Download on external storage, swaps the button icon for a pause icon, sets the flag and
 * logs two analytics events.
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

final class ElectronicDownloadClickListener implements View.OnClickListener {

	private final int position;
	private final ElectronicViewHolder holder;
	private final ElectronicBean bean;

	final ElectronicAdapter adapter;

	ElectronicDownloadClickListener(ElectronicAdapter adapter,
			ElectronicBean bean, ElectronicViewHolder holder, int position) {
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
		this.position = position;

	}

	@Override
	public final void onClick(View v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(adapter.context);
		// isDownloading is one key in the default preferences, and the hip-hop download listeners
		// read and write the same key, so a download started from either list blocks new download
		// taps in both.
		boolean isDownLoading = sharedPreferences.getBoolean("isDownloading",
				false);
		if (!isDownLoading) {
			// Off Wi-Fi the user is asked first, unless mobileDownloadAllowed is already set. The continue
			// button sets it, so later taps skip the dialog.
			if (!NetworkUtil.isWifiEnabled(adapter.context)
					&& !adapter.mobileDownloadAllowed) {
				MaterialDialog dialog = new MaterialDialog(adapter.context);
				dialog.setMessage("It is not in wlan network，are you sure continue?");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setPositiveButton("continue",
						new ElectronicDownloadConfirmListener(this, bean,
								holder, position, dialog));
				dialog.setNegativeButton("cancel",
						new ElectronicDownloadCancelListener(this, dialog));
				dialog.show();
			} else {
				String downloadUrl = bean.getSongDownloadUrl();
				File downloadDirectory = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/KKMusic/Download/");
				// When external storage is not mounted the tap does nothing: no download starts,
				// the icon stays and the flag is not set.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {// 内存卡挂载
					MusicApplication.download(downloadUrl, downloadDirectory,
							bean.getSongName(), holder.progressBar, position);
					holder.downloadButton
							.setImageResource(R.drawable.ic_action_pause_over_video);
					// commit() writes synchronously, so the flag is stored before onClick returns.
					sharedPreferences.edit()
							.putBoolean("isDownloading", true).commit();// 记录是否在下载
					// 记录下载
					MobclickAgent.onEvent(adapter.context,
							"cilck_electronic_para", "download"); // 下载

					MobclickAgent.onEvent(adapter.context,
							"click_online_download");
				}
			}
		}
	}
}
