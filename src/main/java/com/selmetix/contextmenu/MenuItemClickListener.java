package com.selmetix.contextmenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a tap on a popup row: passes the row position to the menu's listener if one is set, then
 * dismisses the popup even when there is no listener.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    
    final DfContextMenu menu;

    MenuItemClickListener(DfContextMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (menu.onItemSelectListener != null)
            menu.onItemSelectListener.onItemSelect(position);
        menu.popupWindow.dismiss();
    }
}
