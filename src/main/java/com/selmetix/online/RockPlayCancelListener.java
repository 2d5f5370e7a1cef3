/*
 * Handles the dialog's negative click for RockActivity: it sets the activity's mobilePlayAllowed
 * to false, then dismisses the dialog passed in at construction.
 */
package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class RockPlayCancelListener implements View.OnClickListener {
	final RockActivity activity;
	private final MaterialDialog dialog;
	
	RockPlayCancelListener(RockActivity activity, MaterialDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// Cancel withholds mobile data for playback.
		activity.mobilePlayAllowed = false;
		dialog.dismiss();
	}

}
