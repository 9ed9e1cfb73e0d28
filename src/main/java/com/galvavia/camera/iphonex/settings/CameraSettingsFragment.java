/*
 * Settings sub-screen built from R.xml.preference_camera, titled settings_camera; every behavior
 * comes from SubSettingsFragment.
 */
package com.galvavia.camera.iphonex.settings;

import com.galvavia.camera.iphonex.R;

/**
 * Camera settings sub-screen.
 */
public final class CameraSettingsFragment extends SubSettingsFragment {
    public CameraSettingsFragment() {
        super(R.xml.preference_camera, R.string.settings_camera);
    }
}
