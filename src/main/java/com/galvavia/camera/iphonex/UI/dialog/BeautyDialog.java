/*
 * Shows the given adapter as a titled list dialog and passes the tapped row index on as the level,
 * so row 0 must be level 0; the dialog closes after the tap.
 */
package com.galvavia.camera.iphonex.UI.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListAdapter;

import com.galvavia.camera.iphonex.R;

/**
 * Offers the beauty levels 0 (off) to 5, the stored one marked; a tap hands on its level.
 */
public final class BeautyDialog {
    public interface OnLevelSelectedListener {
        void onLevelSelected(int level);
    }

    public static void show(Context context, ListAdapter levels, OnLevelSelectedListener listener) {
        new AlertDialog.Builder(context).setTitle(R.string.beauty).setAdapter(levels, (dialog, which) -> listener.onLevelSelected(which)).show();
    }
}
