/*
 * Click handler for a dialog's cancel button: it writes to the PopularMusicActivity it was built
 * with and closes the MaterialDialog passed to its constructor.
 */
package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class DialogCancelClickListener implements View.OnClickListener {
   final PopularMusicActivity activity;
   private final MaterialDialog dialog;
   
   DialogCancelClickListener(PopularMusicActivity activity, MaterialDialog dialog) {
	this.activity = activity;
	this.dialog = dialog;
   }
   /**
    * Cancelling clears mobilePlayAllowed, unlike PlayNextClickListener, which sets it before
    * dismissing.
    */
   public final void onClick(View v) {
	    activity.mobilePlayAllowed = false;
		dialog.dismiss();
    }
}
