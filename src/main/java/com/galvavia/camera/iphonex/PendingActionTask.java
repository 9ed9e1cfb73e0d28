/*
 * A Runnable that calls back into the activity it holds when it runs; it carries no state of its
 * own.
 */
package com.galvavia.camera.iphonex;

final class PendingActionTask implements Runnable {
    final MainActivity activity;

    PendingActionTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs whatever action the activity has left pending.
        this.activity.runPendingAction();
    }
}
