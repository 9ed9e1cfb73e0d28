/*
 * Forwards each tap on the minus button to MainActivity.stepValue with a step of -1; the listener
 * holds nothing but its activity.
 */
package com.galvavia.camera.iphonex;

import android.view.View;

final class MinusClickListener implements View.OnClickListener {
    final MainActivity activity;

    MinusClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Minus button: steps the current value down by one.
        this.activity.stepValue(-1);
    }
}
