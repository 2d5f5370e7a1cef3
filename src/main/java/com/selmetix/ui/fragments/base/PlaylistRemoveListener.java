/*
 * Confirm button of a delete dialog. It removes the playlist item at the fragment's
 * mSelectedPosition, then dismisses the dialog.
 */
package com.selmetix.ui.fragments.base;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class PlaylistRemoveListener implements android.view.View.OnClickListener //移除播放列表项
{
    final ListViewFragment listViewFragment;
    private final MaterialDialog dialog;

    PlaylistRemoveListener(ListViewFragment owner, MaterialDialog deleteDialog)
    {
        listViewFragment = owner;
        dialog = deleteDialog;
    }

    @Override
    public final void onClick(View view) //移除
    {
        // The position is read at click time, not when the listener is built.
        listViewFragment.removePlaylistItem(listViewFragment.mSelectedPosition);
        dialog.dismiss();
    }
}
