/*
 * Handles the cancel button of the off-Wi-Fi download prompt that BlueDownloadClickListener shows:
 * it clears the adapter's download permission flag and closes the dialog.
 */
package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class BlueDownloadCancelClickListener implements View.OnClickListener {
    /**
     * Kept so onClick can reach the shared adapter through it.
     */
    final BlueDownloadClickListener parent;
    private final MaterialDialog dialog;

    BlueDownloadCancelClickListener(BlueDownloadClickListener parent, MaterialDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    /**
     * Cancel clears mobileDownloadAllowed, so the next download off Wi-Fi asks again.
     */
    @Override
    public final void onClick(View view) {
        parent.adapter.mobileDownloadAllowed = false;
        dialog.dismiss();
    }
}
