package com.galvavia.camera.iphonex;

import android.view.View;

final class MainActivity$32 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$32(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Minus button: steps the current value down by one.
        this.activity.stepValue(-1);
    }
}
