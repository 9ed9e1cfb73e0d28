/*
 * Sends the exposure compensation bar's position to the camera as the bar moves, and saves each
 * accepted value so applySettings restores it when the camera reopens. onCameraOpened builds this
 * listener with the camera's minimum compensation as the offset and the compensation range as the
 * bar's maximum.
 */
package com.galvavia.camera.iphonex;

import android.widget.SeekBar;

import com.galvavia.camera.iphonex.preview.Preview;

final class ExposureBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final int offset;

    ExposureBarListener(MainActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The bar starts at 0, so offset moves it into the compensation range. For example, with
        // offset -6, progress 0 means -6.
        progress = offset + progress;
        Preview preview = this.activity.preview;
        // The value is saved only if a controller exists and accepts it.
        if (preview.cameraController != null && preview.cameraController.setExposureCompensation(progress)) {
            // A refused value is not stored, so the preferences keep the last value the camera
            // accepted.
            preview.settingsStore.storeExposureCompensation(progress);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {

    }
}
