/*
 * Shows the given adapter in a titled list dialog and passes the raw row index to the listener,
 * which must map it back through the same list the adapter shows.
 */
package com.galvavia.camera.iphonex.UI.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListAdapter;

import com.galvavia.camera.iphonex.R;

/**
 * Lists "auto" and the ISO values within the camera's range, the stored one marked; a tap hands
 * on its position.
 */
public final class IsoDialog {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public static void show(Context context, ListAdapter isoValues, OnItemSelectedListener listener) {
        new AlertDialog.Builder(context).setTitle(R.string.iso).setAdapter(isoValues, (dialog, which) -> listener.onItemSelected(which)).show();
    }
}
