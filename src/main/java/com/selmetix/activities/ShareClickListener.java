/*
 * Shares a fixed subject and text from string resources through a system chooser of apps that
 * accept plain text, then closes the popup menu.
 */
package com.selmetix.activities;

import android.content.Intent;
import android.view.View;

import com.selmetix.R;
import com.umeng.analytics.MobclickAgent;

final class ShareClickListener implements View.OnClickListener {
	final MusicLibrary library;

	ShareClickListener(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onClick(View view) {
		// Any exception while building or starting the chooser is printed and swallowed. The menu
		// below is still dismissed, but no analytics event is logged.
		try {
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra("android.intent.extra.SUBJECT", library
					.getResources().getString(R.string.sahre_subject));
			intent.putExtra("android.intent.extra.TEXT", library.getResources()
					.getString(R.string.sahre_text));
			library.startActivity(Intent.createChooser(intent, library
					.getResources().getString(R.string.share)));
			MobclickAgent.onEvent(library, "click_menu_para", "share");
		} catch (Exception e) {
			e.printStackTrace();
		}
		library.popupMenu.dismiss();
	}
}
