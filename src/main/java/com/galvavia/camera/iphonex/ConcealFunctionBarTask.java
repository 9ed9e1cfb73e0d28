/*
 * Hides the function bar with a 400 ms collapse when the conceal button is clicked and closes the
 * manual control bars. The conceal button is hidden first, so it takes no second click while the
 * collapse runs. Making the bar invisible and showing the conceal circle is left to
 * ConcealAnimationListener when the animation ends.
 */
package com.galvavia.camera.iphonex;

import android.view.View;

final class ConcealFunctionBarTask implements Runnable {
    final MainActivity activity;

    ConcealFunctionBarTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View llFunction = this.activity.findViewById(R.id.ll_function);
        View circle = this.activity.findViewById(R.id.conceal_circle);
        View conceal = this.activity.findViewById(R.id.conceal);
        conceal.setVisibility(View.INVISIBLE);
        // collapse the function bar towards its right edge
        llFunction.setPivotX(llFunction.getWidth());

        // Shrinks the bar to zero width over 400 ms. The listener finishes the swap, and
        // hideManualBars runs at once rather than after the animation.
        llFunction.animate().setListener(new ConcealAnimationListener(this, llFunction, circle)).scaleX(0.0F).setDuration(400L).start();
        MainActivity.hideManualBars(this.activity);
    }
}
