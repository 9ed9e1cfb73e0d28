package com.galvavia.camera.iphonex;

import android.content.DialogInterface;

final class MainActivity$19 implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    MainActivity$19(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.resumeCameraUi();
        this.activity.showPreview(true);
    }
}
