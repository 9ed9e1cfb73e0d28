/*
 * Hands every touch on the preview to the activity's gestureDetector and returns the detector's
 * answer, so a touch counts as consumed only when the detector handled it.
 */
package com.galvavia.camera.iphonex;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    PreviewTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent event) {
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
