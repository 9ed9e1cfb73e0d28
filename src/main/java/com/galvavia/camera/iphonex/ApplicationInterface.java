/*
 * Saves each manual camera value the user settles on into SharedPreferences under its own key.
 * Every store method makes and applies its own edit, so later reads see the value at once while
 * the disk write runs in the background. The keys are the ones applySettings and onCameraOpened
 * read back when the camera opens again.
 */
package com.galvavia.camera.iphonex;

import android.content.SharedPreferences;

/**
 * What the camera screen keeps between runs: where photos go, and the manual camera values,
 * which MainActivity.applySettings puts on the camera again when it opens.
 */
public final class ApplicationInterface {
    public final StorageUtils storageUtils;
    private final SharedPreferences preferences;

    ApplicationInterface(SharedPreferences preferences) {
        this.preferences = preferences;
        // StorageUtils gets the same preferences, so the save-folder settings and these camera
        // values live in one store.
        this.storageUtils = new StorageUtils(preferences);
    }

    public void storeFocusDistance(float distance) {
        preferences.edit().putFloat("preference_focus_distance", distance).apply();
    }

    public void storeIso(String iso) {
        preferences.edit().putString("preference_iso", iso).apply();
    }

    public void storeExposureTime(long exposureTime) {
        preferences.edit().putLong("preference_exposure_time", exposureTime).apply();
    }

    public void storeExposureCompensation(int compensation) {
        preferences.edit().putInt("preference_exposure", compensation).apply();
    }
}
