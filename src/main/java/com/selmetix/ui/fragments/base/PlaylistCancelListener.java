/*
 * Cancel button of the new-playlist dialog. It dismisses the dialog without reading or saving the
 * typed name.
 */
package com.selmetix.ui.fragments.base;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class PlaylistCancelListener implements android.view.View.OnClickListener
{
    final CreatePlaylistClickListener createListener;
    private final MaterialDialog dialog;

    PlaylistCancelListener(CreatePlaylistClickListener owner, MaterialDialog nameDialog)
    {
        createListener = owner;
        dialog = nameDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
