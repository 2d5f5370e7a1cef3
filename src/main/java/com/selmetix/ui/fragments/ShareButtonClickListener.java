package com.selmetix.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;

import com.selmetix.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class ShareButtonClickListener implements View.OnClickListener {
	final BottomActionBarFragment bottomActionBarFragment;

	ShareButtonClickListener(BottomActionBarFragment bottomActionBarFragment) {
		this.bottomActionBarFragment = bottomActionBarFragment;

	}

	@Override
	public final void onClick(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			String value = null;
			this.bottomActionBarFragment.cursor = this.bottomActionBarFragment.getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, BaseColumns._ID + " = ?", new String[] { String.valueOf(this.bottomActionBarFragment.audioId) }, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
			// With no matching row, value stays null and the intent is sent with a null stream
			// extra.
			if (this.bottomActionBarFragment.cursor != null && this.bottomActionBarFragment.cursor.getCount() > 0) {
				this.bottomActionBarFragment.cursor.moveToFirst();
				value = this.bottomActionBarFragment.cursor.getString(this.bottomActionBarFragment.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			}
			if (this.bottomActionBarFragment.cursor != null) {
				this.bottomActionBarFragment.cursor.close();
			}
			intent.setType("audio/*");
			// EXTRA_STREAM must carry a Uri, not a plain path
			intent.putExtra(Intent.EXTRA_STREAM, value != null ? Uri.fromFile(new File(value)) : null);
			// Any exception on the way is caught and only logged, including a missing DATA column
			// or no activity being attached.
			this.bottomActionBarFragment.startActivity(Intent.createChooser(intent, this.bottomActionBarFragment.getResources().getString(R.string.share_to)));
			MobclickAgent.onEvent(bottomActionBarFragment.getActivity(), "music_interface_para", "share");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
};
