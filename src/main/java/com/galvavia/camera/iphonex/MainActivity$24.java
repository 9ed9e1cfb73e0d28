package com.galvavia.camera.iphonex;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class MainActivity$24 implements View.OnTouchListener {
    final MainActivity activity;

    MainActivity$24(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent event) {
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
