/*
 * Shows a list of ContextMenuItem titles in a PopupWindow inflated from df_context_menu, with an
 * optional title line above the list. The constructor attaches a MenuAdapter and a
 * MenuItemClickListener to the ListView, and both read this object's package-private fields.
 * Callers fill the list with setItemList, may set a title and a listener, then call showMenu. A
 * tap passes the row position to the listener and closes the popup.
 */
package com.selmetix.contextmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmetix.R;

import java.util.ArrayList;
import java.util.List;

public class DfContextMenu {
    private ListView listView;
    private View  menuView;
    private TextView titleView;
    PopupWindow popupWindow;
    Context context;
    /**
     * Raw list; MenuAdapter casts each element to ContextMenuItem, so any other element type fails
     * when its row is drawn.
     */
    List items;
    OnItemSelectListener onItemSelectListener;
    private MenuAdapter adapter;

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public DfContextMenu(Context context) {
        super();
        this.context = context;
        // 初始化items
        this.items = new ArrayList<>();

        // 初始化popupWindow
        menuView = LayoutInflater.from(this.context).inflate(
                R.layout.df_context_menu, null);
        popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable is set so that, together with the focusable and
        // outside-touchable flags, a touch outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 初始化listView
        listView = (ListView) menuView.findViewById(R.id.context_menu_list);
        // 初始化标题
        titleView = (TextView) menuView.findViewById(R.id.title);
        // 给ListView设置Adpter
        adapter = new MenuAdapter(this);
        listView.setAdapter(adapter);
        // 注册Listview 点击事件 
        listView.setOnItemClickListener(new MenuItemClickListener(this));

    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public void setItemTitle(String title) {
        if (titleView != null)
            this.titleView.setText(title);
    }

    /**
     * 设置itemList
     * 
     * @param items
     */
    public void setItemList(List items) {
        // The adapter reads items through this object on every call, so swapping the reference and
        // notifying is enough; null shows an empty list.
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示Menu
     * 
     * @param parent
     */
    public void showMenu(View parent) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
