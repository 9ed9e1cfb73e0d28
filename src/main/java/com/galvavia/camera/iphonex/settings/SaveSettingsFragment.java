/*
 * Settings sub-screen built from R.xml.preference_save, titled settings_save; every behavior comes
 * from SubSettingsFragment.
 */
package com.galvavia.camera.iphonex.settings;

import com.galvavia.camera.iphonex.R;

/**
 * Save settings sub-screen.
 */
public final class SaveSettingsFragment extends SubSettingsFragment {
    public SaveSettingsFragment() {
        super(R.xml.preference_save, R.string.settings_save);
    }
}
