/*
 * Handles a tap on a New Releases row's download button. If no download is recorded as running in
 * default preferences and the device is on Wi-Fi or mobile downloads were allowed, it downloads
 * into the external KKMusic/Download folder and marks a download as running. Otherwise it asks in
 * a dialog whose buttons are the confirm and cancel listeners, both given this listener as parent.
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

final class NewReleasesDownloadClickListener implements View.OnClickListener {
	/**
	 * Read by both dialog listeners through parent, for the context and the mobileDownloadAllowed
	 * flag.
	 */
	final NewReleasesAdapter adapter;
	private final NewReleasesBean bean;
	private final NewReleasesViewHolder holder;
	
	/**
	 * Row index handed to the download call along with the row's progress bar.
	 */
	private final int position;
	NewReleasesDownloadClickListener(NewReleasesAdapter newReleasesAdapter,
			NewReleasesBean newReleasesBean, NewReleasesViewHolder holder, int position) {
		adapter = newReleasesAdapter;
		bean = newReleasesBean;
		this.holder = holder;
		this.position = position;
	}

	/**
	 * A tap does nothing while isDownloading is true; this class sets that flag after starting a
	 * download and never clears it.
	 */
	@Override
	public final void onClick(View v) {
		// judge if is downloading
		if (!PreferenceManager.getDefaultSharedPreferences(adapter.context)
				.getBoolean("isDownloading", false)) {
			// judge if network is unwifi
			if (NetworkUtil.isWifiEnabled(adapter.context)
					|| adapter.mobileDownloadAllowed) {
				String url = bean.getSongDownloadUrl();
				File destDir = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/KKMusic/Download/");
				// Without mounted external storage nothing happens: no download, no icon change,
				// no flag and no dialog.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					MusicApplication
							.download(url, destDir, bean
									.getSongName(), holder.progressBar, position);
					holder.downloadButton
							.setImageResource(R.drawable.nulldownload_icon);
					// commit writes synchronously, so the next tap already sees the flag.
					PreferenceManager.getDefaultSharedPreferences(adapter.context)
							.edit().putBoolean("isDownloading", true).commit();					
					MobclickAgent.onEvent(adapter.context, "click_new_releases_para", "download");
					MobclickAgent.onEvent(adapter.context, "click_online_download");
				}
			} else {
				// Reached off Wi-Fi while mobile downloads are not yet allowed; since tapping
				// outside cannot dismiss the dialog, one of its two buttons decides.
				final MaterialDialog dialog = new MaterialDialog(adapter.context);
				dialog.setMessage("It is not in wlan network，are you sure continue?");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setPositiveButton("continue",
						new NewReleasesDownloadConfirmListener(this, bean,
								holder, position, dialog));
				dialog.setNegativeButton("cancel",
						new NewReleasesDownloadCancelListener(this, dialog));
				dialog.show();
			}
		}
	}

}
