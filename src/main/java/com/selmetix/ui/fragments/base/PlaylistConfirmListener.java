/*
 * Save button of the new-playlist dialog. It reads the trimmed name from the fragment's input box,
 * creates the playlist and adds the fragment's selected ids to it. It then logs an analytics event
 * and closes the dialog.
 */
package com.selmetix.ui.fragments.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

final class PlaylistConfirmListener implements android.view.View.OnClickListener
{
    final CreatePlaylistClickListener createListener;
    private final MaterialDialog dialog;

    PlaylistConfirmListener(CreatePlaylistClickListener owner, MaterialDialog nameDialog)
    {
        createListener = owner;
        dialog = nameDialog;
    }

    @Override
    public final void onClick(View view)
    {
        createListener.listViewFragment.playlistName = createListener.listViewFragment.playlistNameInput.getText().toString().trim();
        // A blank or whitespace-only name shows a toast and returns, and the dialog stays open for
        // another try.
        if (TextUtils.isEmpty(createListener.listViewFragment.playlistName))
        {
            Toast.makeText(createListener.listViewFragment.getActivity(), R.string.create_playlist_toast_message, Toast.LENGTH_LONG).show();
            return;
        }
        long id = MusicUtils.createPlaylist(createListener.listViewFragment.getActivity(), createListener.listViewFragment.playlistName);
        // A negative id counts as failure, so no songs are added, but the list is still
        // invalidated and the dialog still closes.
        if (id >= 0L)
        {
            MusicUtils.addToPlaylist(createListener.listViewFragment.getActivity(), createListener.listViewFragment.selectedIds, id);
        }
        createListener.listViewFragment.mListView.invalidate();
        MobclickAgent.onEvent(createListener.listViewFragment.getActivity(), "click_list_tab_para", "create_playlist");
        dialog.dismiss();
    }
}
