/*
 * Settings sub-screen built from R.xml.preference_about, titled settings_about; every behavior
 * comes from SubSettingsFragment.
 */
package com.galvavia.camera.iphonex.settings;

import com.galvavia.camera.iphonex.R;

/**
 * About settings sub-screen.
 */
public final class AboutSettingsFragment extends SubSettingsFragment {
    public AboutSettingsFragment() {
        super(R.xml.preference_about, R.string.settings_about);
    }
}
