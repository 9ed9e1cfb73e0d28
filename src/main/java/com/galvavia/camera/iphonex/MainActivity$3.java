package com.galvavia.camera.iphonex;

final class MainActivity$3 implements Runnable {
    final MainActivity activity;

    MainActivity$3(MainActivity activity) {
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
