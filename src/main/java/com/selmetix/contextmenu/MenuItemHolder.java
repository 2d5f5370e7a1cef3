/*
 * Caches a popup row's title view in the row's tag, so MenuAdapter avoids repeated view lookups.
 */
package com.selmetix.contextmenu;

import android.widget.TextView;

final class MenuItemHolder
{
    final MenuAdapter adapter;
    
    MenuItemHolder(MenuAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    TextView titleView;
}
