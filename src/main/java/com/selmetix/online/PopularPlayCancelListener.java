/*
 * Negative button of the popular-music play warning: it sets the activity's mobilePlayAllowed to
 * false and closes the dialog.
 */
package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class PopularPlayCancelListener implements View.OnClickListener{

    private final MaterialDialog dialog;

    final PopularMusicActivity activity;

    PopularPlayCancelListener(PopularMusicActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        activity.mobilePlayAllowed = false;
        dialog.dismiss();
    }
}
