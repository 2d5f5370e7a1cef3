/*
 * Handles a tap on a list row's download button. It reads the shared "isDownloading" preference
 * and does nothing while that flag is true. Otherwise it starts the download at once on Wi-Fi, or
 * on mobile data once adapter.mobileDownloadAllowed is set. On mobile data without that flag it
 * shows a confirmation dialog whose buttons are DownloadConfirmListener and
 * DownloadCancelListener. Starting a download sets "isDownloading", swaps the button icon to a
 * loading image and logs two analytics events.
 */
package com.selmetix.online;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.MusicApplication;
import com.selmetix.R;
import me.drakeet.materialdialog.MaterialDialog;
import com.selmetix.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

//下载
final class DownloadClickListener implements View.OnClickListener {
	/**
	 * Package-visible so the dialog listeners can reach the adapter's context and its
	 * mobileDownloadAllowed flag.
	 */
	final RockAdapter adapter;

	private final RockBean bean;
	private final RockViewHolder holder;
	private final int position;

	DownloadClickListener(RockAdapter adapter, RockBean bean, RockViewHolder holder, int position) {
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The flag lives in default SharedPreferences and is shared by every row, so once a
		// download sets it, every further tap does nothing until it is reset to false.
		boolean isDownloading = PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("isDownloading", false);
		if(!isDownloading){
			boolean wifi = NetworkUtil.isWifiEnabled(adapter.context);
			if (!wifi) { // 不是wifi网络
				// The flag belongs to the adapter, so one confirmation covers every row of that
				// adapter; the confirm button sets it true and the cancel button sets it false.
				if(!adapter.mobileDownloadAllowed){
					final MaterialDialog dialog = new MaterialDialog(adapter.context);
					dialog.setMessage("It is not in wlan network\uff0care you sure continue?");
					dialog.setCanceledOnTouchOutside(false);
					dialog.setPositiveButton("continue", new DownloadConfirmListener(this, bean, holder, position, dialog));
					dialog.setNegativeButton("cancel", new DownloadCancelListener(this, dialog));
					dialog.show();
				}else{
					final String songUrl = bean.getSongDownloadUrl();
					// Downloads go under KKMusic/Download on external storage; if storage is not
					// mounted, the tap is ignored and "isDownloading" stays false.
					File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						MusicApplication.download(songUrl, directory,bean.getSongName(),holder.progressBar, position);
						holder.downloadButton.setImageResource(R.drawable.loading_icon);
						// commit() writes synchronously, so the next tap already reads true.
						PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean("isDownloading", true).commit();
						MobclickAgent.onEvent(adapter.context, "click_rock_para", "download");
						MobclickAgent.onEvent(adapter.context, "click_online_download");
					}
				}
			}else{
				final String songUrl = bean.getSongDownloadUrl();
				File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					MusicApplication.download(songUrl, directory,bean.getSongName(),holder.progressBar, position);
					holder.downloadButton.setImageResource(R.drawable.loading_icon);
					PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean("isDownloading", true).commit();
					MobclickAgent.onEvent(adapter.context, "click_rock_para", "download");
					MobclickAgent.onEvent(adapter.context, "click_online_download");
				}
			}
		}
	}

}
