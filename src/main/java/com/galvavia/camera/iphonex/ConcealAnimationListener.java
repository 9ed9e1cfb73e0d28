/*
 * Completes the concealing of the function bar once its collapse animation ends. The bar becomes
 * invisible and the conceal circle appears; a click on that circle reopens the functions as
 * FunctionMenuDialog.
 */
package com.galvavia.camera.iphonex;

import android.animation.Animator;
import android.view.View;

final class ConcealAnimationListener implements Animator.AnimatorListener {
    final ConcealFunctionBarTask parent;
    final View llFunction;
    final View circle;

    ConcealAnimationListener(ConcealFunctionBarTask parent, View llFunction, View circle) {
        this.parent = parent;
        this.llFunction = llFunction;
        this.circle = circle;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Either view may be null if findViewById found no match, so each one is checked
        // separately.
        if (llFunction != null) {
            llFunction.setVisibility(View.INVISIBLE);
        }
        if (circle != null) {
            circle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
