package com.galvavia.camera.iphonex;

import android.view.View;

final class MainActivity$31 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$31(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Plus button: steps the current value up by one.
        this.activity.stepValue(1);
    }
}
