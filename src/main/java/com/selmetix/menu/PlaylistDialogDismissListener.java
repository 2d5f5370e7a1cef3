/*
 * Dismiss callback that finishes the held PlaylistDialog whenever the attached dialog interface is
 * dismissed, whatever caused the dismissal.
 */
package com.selmetix.menu;

import android.content.DialogInterface;

final class PlaylistDialogDismissListener implements DialogInterface.OnDismissListener {

    final PlaylistDialog dialog;

    PlaylistDialogDismissListener(PlaylistDialog playlistDialog) {
        dialog = playlistDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.finish();
    }
}
