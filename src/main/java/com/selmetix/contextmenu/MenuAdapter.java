/*
 * Feeds the DfContextMenu's items to its ListView, reading the menu's list on every call so that a
 * replaced list shows after notifyDataSetChanged.
 */
package com.selmetix.contextmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetix.R;

final class MenuAdapter extends BaseAdapter{
    
    final DfContextMenu menu;

    MenuAdapter(DfContextMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the popup shows no rows rather than failing.
        return menu.items == null ? 0 : menu.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return menu.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        // New rows are inflated once and their title view is cached in a MenuItemHolder tag;
        // recycled rows reuse it.
        if (convertView == null) {
            holder = new MenuItemHolder(this);
            convertView = LayoutInflater.from(menu.context).inflate(
                    R.layout.context_menu_item, null);

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.item_title);

            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }

        holder.titleView.setText(((ContextMenuItem)menu.items.get(position)).getTitle());
        return convertView;
    }

}
