package com.galvavia.camera.iphonex;

/**
 * Reapplies the settings, then refreshes the settings panel only if it exists yet.
 */
final class MainActivity$2 implements Runnable {
    final MainActivity activity;

    MainActivity$2(MainActivity activity) {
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
