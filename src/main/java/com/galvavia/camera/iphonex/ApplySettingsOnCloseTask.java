package com.galvavia.camera.iphonex;

final class ApplySettingsOnCloseTask implements Runnable {
    final MainActivity activity;

    ApplySettingsOnCloseTask(MainActivity activity) {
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
