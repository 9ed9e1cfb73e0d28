/*
 * Maps the manual focus bar, which runs from 0 to 1000, onto a focus distance between 0 and the
 * preview's minimumFocusDistance. It sends the distance to the camera and stores it once the
 * camera accepts it. onCameraOpened shows this bar only when minimumFocusDistance is above 0.
 */
package com.galvavia.camera.iphonex;

import android.widget.SeekBar;

import com.galvavia.camera.iphonex.preview.Preview;

final class FocusBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    FocusBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress is read in thousandths, so 500 gives 0.5. exponentialFactor turns that into a
        // factor of minimumFocusDistance.
        double frac = progress / 1000.0D;
        // Progress 0 gives 0, and progress 1000 gives minimumFocusDistance itself. Progress 500
        // with minimumFocusDistance 10 gives 10 × 9/99, about 0.91, so the low end of the bar
        // moves the value slowly.
        float new_focus_distance = (float)(MainActivity.exponentialFactor(frac) * this.activity.preview.minimumFocusDistance);
        Preview preview = this.activity.preview;
        // With no camera controller the bar changes nothing.
        if (preview.cameraController != null) {
            // The result is clamped to 0 through minimumFocusDistance before it is sent.
            if (new_focus_distance < 0.0F) {
                new_focus_distance = 0.0F;
            } else if (new_focus_distance > preview.minimumFocusDistance) {
                new_focus_distance = preview.minimumFocusDistance;
            }

            // The distance is stored only when the controller accepts it.
            if (preview.cameraController.setFocusDistance(new_focus_distance)) {
                preview.settingsStore.storeFocusDistance(new_focus_distance);
                if (new_focus_distance > 0.0F) {
                    new StringBuilder().append(preview.distanceFormat.format(1.0F / new_focus_distance)).append(preview.getHostContext().getString(R.string.metres_abbreviation));
                } else {
                    preview.getHostContext().getString(R.string.infinite);
                }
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
