/*
 * Negative-button handler of the delete confirmation dialog: it only closes the dialog and leaves
 * the file, the list and the media library untouched.
 */
package com.selmetix.folder;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class CancelClickListener implements View.OnClickListener{
    
    final FolderFileShowFragment fragment;

    private final MaterialDialog dialog;
    
    CancelClickListener(FolderFileShowFragment fragment, MaterialDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
    
    
}
