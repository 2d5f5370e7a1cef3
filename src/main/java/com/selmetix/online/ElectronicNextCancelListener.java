package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * dialog cancel listener
 * 
 */
final class ElectronicNextCancelListener implements View.OnClickListener {
    
    private final MaterialDialog dialog;
    final ElectronicActivity activity;

    ElectronicNextCancelListener(ElectronicActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Cancelling clears mobilePlayAllowed and closes the dialog without playing anything.
     */
    @Override
    public final void onClick(View view) {
        activity.mobilePlayAllowed = false;
        dialog.dismiss();
    }
}
