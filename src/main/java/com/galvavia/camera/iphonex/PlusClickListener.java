/*
 * Forwards each tap on the plus button to MainActivity.stepValue with a step of +1, the mirror of
 * the minus listener.
 */
package com.galvavia.camera.iphonex;

import android.view.View;

final class PlusClickListener implements View.OnClickListener {
    final MainActivity activity;

    PlusClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Plus button: steps the current value up by one.
        this.activity.stepValue(1);
    }
}
