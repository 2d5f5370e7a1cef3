/*
 * Supplies the view for a tab at a given position.
 */
package com.selmetix.ui.adapters;

import android.view.View;

public abstract interface TabAdapter
{
    public abstract View getView(int position);
}
