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

/**
 * This is the "continue" button of the mobile-data dialog. It repeats the direct download branch,
 * then sets mobileDownloadAllowed so the dialog is skipped afterwards.
 */
final class ElectronicDownloadConfirmListener implements View.OnClickListener {
	private final int position;
	private final ElectronicViewHolder holder;
	private final ElectronicBean bean;
	private final MaterialDialog dialog;
	final ElectronicDownloadClickListener clickListener;

	ElectronicDownloadConfirmListener(
			ElectronicDownloadClickListener listener, ElectronicBean bean,
			ElectronicViewHolder holder, int position, MaterialDialog dialog) {
		this.clickListener = listener;
		this.bean = bean;
		this.holder = holder;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String downloadUrl = bean.getSongDownloadUrl();
		File downloadDirectory = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/KKMusic/Download/");
		// If storage is not mounted, the dialog stays open and mobileDownloadAllowed is unchanged, because
		// both steps sit inside this branch.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 内存卡挂载
			MusicApplication.download(downloadUrl, downloadDirectory,
					bean.getSongName(), holder.progressBar, position);
			holder.downloadButton
					.setImageResource(R.drawable.ic_action_pause_over_video);
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(clickListener.adapter.context);
			sharedPreferences.edit().putBoolean("isDownloading", true)
					.commit();// 记录是否在下载
			// 记录下载
			MobclickAgent.onEvent(clickListener.adapter.context,
					"cilck_electronic_para", "download"); // 下载

			MobclickAgent.onEvent(clickListener.adapter.context,
					"click_online_download");
			// The consent is stored on the shared adapter, so it applies to later taps on every
			// row.
			clickListener.adapter.mobileDownloadAllowed = true;
			dialog.dismiss();
		}

	}
}
