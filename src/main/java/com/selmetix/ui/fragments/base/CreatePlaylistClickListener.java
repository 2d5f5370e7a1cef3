/*
 * Opens a dialog asking for a new playlist name when the view is clicked. The input box is stored
 * on the owning ListViewFragment, so PlaylistConfirmListener can read its text later. The save and
 * cancel listeners each get this listener and the dialog, which they dismiss.
 */
package com.selmetix.ui.fragments.base;

import android.view.View;
import android.widget.EditText;

import com.selmetix.R;

import me.drakeet.materialdialog.MaterialDialog;

final class CreatePlaylistClickListener implements android.view.View.OnClickListener //创建播放列表
{
    final ListViewFragment listViewFragment;

    CreatePlaylistClickListener(ListViewFragment owner)
    {
        listViewFragment = owner;
    }

    @Override
    public final void onClick(View view)
    {
        MaterialDialog dialog = new MaterialDialog(listViewFragment.getActivity());
        dialog.setTitle(listViewFragment.getResources().getString(R.string.create_playlist));
        // A fresh EditText is built on every click and replaces the one the fragment held before.
        listViewFragment.playlistNameInput = new EditText(listViewFragment.getActivity());
        listViewFragment.playlistNameInput.setHint("Enter the name of new playlist");
        dialog.setView(listViewFragment.playlistNameInput);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(listViewFragment.getResources().getString(R.string.save), new PlaylistConfirmListener(this, dialog));
        dialog.setNegativeButton(listViewFragment.getResources().getString(R.string.play_external_question_button_cancel), new PlaylistCancelListener(this, dialog));
        dialog.show();
    }
}
