/*
 * Converts the manual ISO bar's position into an ISO between minIso and maxIso on an exponential
 * scale and hands it to the camera. The value is stored under the same key the ISO dialog uses, so
 * the stored choice becomes a number rather than "auto".
 */
package com.galvavia.camera.iphonex;

import android.widget.SeekBar;

import com.galvavia.camera.iphonex.preview.Preview;

final class IsoBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    IsoBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress is read in thousandths, so 250 gives 0.25. exponentialValue converts that using
        // the minIso and maxIso bounds.
        double frac = progress / 1000.0D;
        // Progress 500 with minIso 100 and maxIso 1200 gives 100 + 1100 × 9/99 = 200. The cast to
        // int drops any fraction.
        int new_iso = (int)MainActivity.exponentialValue(frac, this.activity.preview.minIso, this.activity.preview.maxIso);

        Preview preview = this.activity.preview;
        // Ignored without a controller or without ISO range support. Otherwise the value is
        // clamped to minIso through maxIso.
        if (preview.cameraController != null && preview.supportsIsoRange) {
            if (new_iso < preview.minIso) {
                new_iso = preview.minIso;
            } else if (new_iso > preview.maxIso) {
                new_iso = preview.maxIso;
            }

            // The ISO is stored, as a string, only once the controller accepts it.
            if (preview.cameraController.setIso(new_iso)) {
                // A stored number makes applySettings take its manual branch next time. That
                // branch calls setIso and applies any stored exposure time, instead of calling
                // setAutoExposure.
                preview.settingsStore.storeIso(String.valueOf(new_iso));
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
