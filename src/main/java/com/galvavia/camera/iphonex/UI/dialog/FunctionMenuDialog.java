/*
 * Shows the given adapter as a titled list and hands the tapped row index to the listener. The
 * function bar calls the same listener type with its slot position, so both must keep one order.
 */
package com.galvavia.camera.iphonex.UI.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListAdapter;

import com.galvavia.camera.iphonex.R;

/**
 * Lists the functions of the function bar in slot order; a tap runs the function of its slot.
 */
public final class FunctionMenuDialog {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public static void show(Context context, ListAdapter functions, OnItemSelectedListener listener) {
        new AlertDialog.Builder(context).setTitle(R.string.function_menu).setAdapter(functions, (dialog, which) -> listener.onItemSelected(which)).show();
    }
}
