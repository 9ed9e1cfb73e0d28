/*
 * Settings sub-screen built from R.xml.preference_video, titled settings_video; every behavior
 * comes from SubSettingsFragment.
 */
package com.galvavia.camera.iphonex.settings;

import com.galvavia.camera.iphonex.R;

/**
 * Video settings sub-screen.
 */
public final class VideoSettingsFragment extends SubSettingsFragment {
    public VideoSettingsFragment() {
        super(R.xml.preference_video, R.string.settings_video);
    }
}
