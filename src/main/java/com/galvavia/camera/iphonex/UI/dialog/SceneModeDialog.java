/*
 * Shows the given adapter in a titled list dialog and passes the tapped row index on.
 * SceneModeSelectedListener reads its list at that index, so both must hold the same order.
 */
package com.galvavia.camera.iphonex.UI.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListAdapter;

import com.galvavia.camera.iphonex.R;

/**
 * Lists the camera's scene modes, the stored one marked; a tap hands on its position.
 */
public final class SceneModeDialog {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public static void show(Context context, ListAdapter sceneModes, OnItemSelectedListener listener) {
        new AlertDialog.Builder(context).setTitle(R.string.scene_mode).setAdapter(sceneModes, (dialog, which) -> listener.onItemSelected(which)).show();
    }
}
