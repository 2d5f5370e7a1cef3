/*
 * Click handler that dismisses the dialog's popup first and then finishes the dialog, both reached
 * through the held PlaylistDialog.
 */
package com.selmetix.menu;

import android.view.View;

final class PlaylistDialogClickListener implements View.OnClickListener {

    final PlaylistDialog dialog;

    PlaylistDialogClickListener(PlaylistDialog playlistDialog) {
        dialog = playlistDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.popup.dismiss();
        dialog.finish();
    }
}
