package com.selmetix.ui.fragments;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.selmetix.R;
import com.umeng.analytics.MobclickAgent;

final class ShareTrackListener implements android.view.View.OnClickListener {
    ShareTrackListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String path = null;
            // The cursor is stored on the fragment, replacing any cursor already there, and is
            // closed once the path is read.
            fragment.cursor = fragment.getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_id = ?", new String[] {
                    String.valueOf(fragment.audioId)
            }, "title_key");
            // With no matching row, path stays null and the chooser still opens, with a null
            // stream extra.
            if (fragment.cursor != null && fragment.cursor.getCount() > 0) {
                fragment.cursor.moveToFirst();
                path = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("_data"));
            }
            if (fragment.cursor != null) {
                fragment.cursor.close();
            }
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, path != null ? android.net.Uri.fromFile(new java.io.File(path)) : null);
            fragment.startActivity(Intent.createChooser(intent, fragment.getResources().getString(R.string.shareStr)));
            MobclickAgent.onEvent(fragment.getActivity(), "music_interface_para", "share");
        }
        catch(Exception e) {
            // Failures, such as getColumnIndexOrThrow finding no _data column, are only printed. A
            // throw before startActivity means no chooser appears.
            e.printStackTrace();
        }
    }

    final AudioPlayerFragment fragment;
}
