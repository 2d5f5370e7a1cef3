package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * mobile data connection dialog cancel listener
 * 
 */
final class BlueNextCancelListener implements View.OnClickListener {
    
    private final MaterialDialog dialog;
    final BlueActivity activity;

    BlueNextCancelListener(BlueActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Declining the mobile-data prompt clears mobilePlayAllowed and closes the dialog without
     * playing anything.
     */
    @Override
    public final void onClick(View view) {
        activity.mobilePlayAllowed = false;
        dialog.dismiss();
    }
}
