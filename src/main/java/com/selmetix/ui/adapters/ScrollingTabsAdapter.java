/*
 * Builds a button for each scrolling tab: the title comes from the full tab list in resources,
 * filtered to the tabs enabled in preferences, and is upper-cased in the default locale.
 */
package com.selmetix.ui.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.selmetix.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ScrollingTabsAdapter implements TabAdapter {
    private final Activity activity;

    public ScrollingTabsAdapter(Activity activity) {
        this.activity = activity;
    }

    public View getView(int position) {
        Button button = (Button) this.activity.getLayoutInflater().inflate(R.layout.scrolling_tab, null);
        String[] allTabs = this.activity.getResources().getStringArray(R.array.tabs);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        Set enabledTabs = new HashSet(Arrays.asList(allTabs));
        // With nothing stored, all tabs count as enabled; a stored but empty set is also treated
        // as all tabs.
        Set<String> storedTabs = prefs.getStringSet("tabs_enabled", enabledTabs);
        if (storedTabs.size() != 0)
            enabledTabs = storedTabs;
        // Enabled tab titles, kept in the order of the full tab list
        String[] titles = new String[enabledTabs.size()];
        int j = 0;
        for (int i = 0; i < allTabs.length; i++) {
            if (enabledTabs.contains(allTabs[i])) {
                titles[j] = allTabs[i];
                j++;
            }
        }
        // A position past the enabled titles gives a button with no text set; with tabs A, B, C
        // and B disabled, position 1 shows C.
        if (position < titles.length)
            button.setText(titles[position].toUpperCase(Locale.getDefault()));
        return button;
    }
}
