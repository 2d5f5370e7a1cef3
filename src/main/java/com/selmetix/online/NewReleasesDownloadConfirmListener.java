/*
 * Positive button of the mobile-data download dialog: it starts the same download the click
 * listener starts on Wi-Fi, marks isDownloading, and logs two analytics events. It then sets the
 * adapter's mobileDownloadAllowed, so later taps download without asking.
 */
package com.selmetix.online;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.MusicApplication;
import com.selmetix.R;
import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class NewReleasesDownloadConfirmListener implements View.OnClickListener {
	final NewReleasesDownloadClickListener parent;
	private final NewReleasesBean bean;
	private final MaterialDialog dialog;
	private final NewReleasesViewHolder holder;
	private final int position;
	
	NewReleasesDownloadConfirmListener(
			NewReleasesDownloadClickListener downloadClickListener,
			NewReleasesBean newReleasesBean, NewReleasesViewHolder holder, int position,
			MaterialDialog dialog) {
		parent = downloadClickListener;
		bean = newReleasesBean;
		this.holder = holder;
		this.position = position;
		this.dialog = dialog;
	}

	/**
	 * When external storage is not mounted, none of this runs, dismiss included, so the dialog
	 * stays open and the flag is unchanged.
	 */
	@Override
	public final void onClick(View v) {
		String url = bean.getSongDownloadUrl();
		File destDir = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/KKMusic/Download/");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			MusicApplication.download(url, destDir, bean
					.getSongName(), holder.progressBar, position);
			holder.downloadButton
					.setImageResource(R.drawable.nulldownload_icon);
			PreferenceManager
					.getDefaultSharedPreferences(parent.adapter.context).edit()
					.putBoolean("isDownloading", true).commit();
			MobclickAgent.onEvent(parent.adapter.context,
					"click_new_releases_para", "download");
			MobclickAgent.onEvent(parent.adapter.context,
					"click_online_download");
			// Set only after a download has started; the cancel listener sets the same flag back
			// to false.
			parent.adapter.mobileDownloadAllowed = true;
			dialog.dismiss();

		}

		
	}

}
