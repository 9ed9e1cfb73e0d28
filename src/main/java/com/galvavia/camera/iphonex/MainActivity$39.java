package com.galvavia.camera.iphonex;

final class MainActivity$39 implements Runnable {
    final MainActivity activity;

    MainActivity$39(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs whatever action the activity has left pending.
        this.activity.runPendingAction();
    }
}
