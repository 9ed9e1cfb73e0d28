/*
 * Runs after the camera opens and whenever the settings close, so the stored values reach the
 * camera and the settings panel's lists show them.
 */
package com.galvavia.camera.iphonex;

/**
 * Reapplies the settings, then refreshes the settings panel only if it exists yet.
 */
final class ApplySettingsTask implements Runnable {
    final MainActivity activity;

    ApplySettingsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.applySettings();
        if (this.activity.settingsPanel != null) {
            this.activity.settingsPanel.refresh();
        }

    }
}
