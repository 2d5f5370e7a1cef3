/*
 * Runs when the user accepts the mobile-data download prompt built by DownloadClickListener. It
 * starts the same download that listener starts on Wi-Fi, sets "isDownloading" and logs analytics.
 * It then sets the adapter's mobileDownloadAllowed so later taps skip the prompt, and closes the
 * dialog.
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

final class DownloadConfirmListener implements View.OnClickListener {
	final DownloadClickListener parentListener;
	private final RockBean bean;
	private final RockViewHolder holder;
	private final int position;
	private final MaterialDialog dialog;

	DownloadConfirmListener(
	        DownloadClickListener parentListener,
	        RockBean bean,
	        RockViewHolder holder,
	        int position,
	        MaterialDialog dialog) {
		this.parentListener = parentListener;
		this.bean = bean;
		this.holder = holder;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		final String songUrl = bean.getSongDownloadUrl();
		File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/");
		// When storage is not mounted nothing runs, not even the dismiss, so the dialog stays open
		// and the mobile flag keeps its old value.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MusicApplication.download(songUrl, directory, bean.getSongName(), holder.progressBar, position);
			holder.downloadButton.setImageResource(R.drawable.loading_icon);
			PreferenceManager.getDefaultSharedPreferences(parentListener.adapter.context).edit().putBoolean("isDownloading", true).commit();
			MobclickAgent.onEvent(parentListener.adapter.context, "click_rock_para", "download");
			MobclickAgent.onEvent(parentListener.adapter.context, "click_online_download");
			// Set only after a download has started, so a confirmation that starts nothing doesn't
			// turn off future prompts.
			parentListener.adapter.mobileDownloadAllowed = true;
			dialog.dismiss();
		}
	}
}
