/*
 * When the save-folder dialog is cancelled, restores the camera UI and then shows the preview
 * again, the same two calls every other dialog exit makes.
 */
package com.galvavia.camera.iphonex;

import android.content.DialogInterface;

final class SaveLocationCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    SaveLocationCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.resumeCameraUi();
        this.activity.showPreview(true);
    }
}
