package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class PopularDownloadCancelListener implements View.OnClickListener{

    private final MaterialDialog dialog;

    final PopularDownloadClickListener outer;

    PopularDownloadCancelListener(PopularDownloadClickListener outer, MaterialDialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        // Keeping mobileDownloadAllowed false means the dialog appears again on the next download over mobile
        // data.
        outer.adapter.mobileDownloadAllowed = false;
        dialog.dismiss();
    }
}
