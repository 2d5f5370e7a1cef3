package com.selmetix.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selmetix.R;

/**
 * The settings screen: the preferences of res/xml/settings (the library's tabs, the player
 * style).
 */
public class SettingsHolder extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.settings);
    }
}
