/*
 * Turns the exposure time bar's position into an exposure time on an exponential scale.
 * onCameraOpened sets the bar to run from 0 to 1000. The listener sends the time to the camera and
 * saves it only when the camera accepts it.
 */
package com.galvavia.camera.iphonex;

import android.widget.SeekBar;

import com.galvavia.camera.iphonex.preview.Preview;

final class ExposureTimeBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ExposureTimeBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress is read in thousandths, so 1000 gives 1.0. exponentialValue converts that using
        // the exposure-time bounds.
        double frac = progress / 1000.0D;
        // Progress 500 gives frac 0.5 and a factor of 9/99. With bounds 1000 and 100000 that is
        // 1000 + 9000 = 10000. The cast to long drops any fraction.
        long new_exposure_time = (long)MainActivity.exponentialValue(frac, this.activity.preview.minExposureTime, this.activity.preview.maxExposureTime);
        Preview preview = this.activity.preview;
        // Ignored without a controller or without exposure-time support. The value is clamped to
        // the supported range before it is sent.
        if (preview.cameraController != null && preview.supportsExposureTime) {
            if (new_exposure_time < preview.minExposureTime) {
                new_exposure_time = preview.minExposureTime;
            } else if (new_exposure_time > preview.maxExposureTime) {
                new_exposure_time = preview.maxExposureTime;
            }

            // The exposure time is stored only when the controller accepts it.
            if (preview.cameraController.setExposureTime(new_exposure_time)) {
                preview.settingsStore.storeExposureTime(new_exposure_time);
            }
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
