/*
 * Builds a DfContextMenu with two items and a title, and shows it as a popup over a host activity.
 * Checks the popup's title and rows, and that tapping a row reports its position to the listener
 * and dismisses the popup.
 */
package com.selmetix.contextmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmetix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DfContextMenuTest {

    @Test
    public void tappingAnItemGivesItsPositionAndClosesThePopup() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DfContextMenu menu = new DfContextMenu(host);
        List<ContextMenuItem> items = new ArrayList<>();
        items.add(new ContextMenuItem("Play"));
        items.add(new ContextMenuItem("Delete"));
        menu.setItemList(items);
        menu.setItemTitle("Song");
        // Starting at -1 shows whether the listener ran at all, since no row has that position.
        final int[] selected = {-1};
        menu.setOnItemSelectListener(position -> selected[0] = position);

        menu.showMenu(host.getWindow().getDecorView());
        // popupWindow is read directly from the menu after showMenu has shown it.
        PopupWindow popup = menu.popupWindow;
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.context_menu_list);
        assertEquals("Song", ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());
        // getView with no recycled view builds a fresh row, used here only to read its text.
        assertEquals("Delete", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_title)).getText().toString());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(1, selected[0]);
        assertFalse(popup.isShowing());
    }
}
