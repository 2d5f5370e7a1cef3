/*
 * Closes the given MaterialDialog when the view this listener is attached to is clicked; the
 * stored list fragment is not used by onClick.
 */
package com.selmetix.ui.fragments.base;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class DismissDialogListener implements View.OnClickListener
{
    final ListViewFragment listFragment;
    private final MaterialDialog dialog;

    DismissDialogListener(ListViewFragment fragment, MaterialDialog deleteDialog)
    {
        listFragment = fragment;
        dialog = deleteDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
