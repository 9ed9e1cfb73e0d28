/*
 * Binds a grid to a list of drawable names. The adapter looks each name up as a drawable in the
 * app package and draws it above the slot's word from function_names. Grid taps go, with the slot
 * position, to the same listener type the function menu uses. Callers that change the icon list
 * must call adapter.refresh to redraw.
 */
package com.galvavia.camera.iphonex.UI;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvavia.camera.iphonex.R;
import com.galvavia.camera.iphonex.UI.dialog.FunctionMenuDialog;

import java.util.List;

/**
 * The function bar: for each slot the icon that the list names, with the slot's word. Tapping a
 * slot does what the function menu's item of the same position does.
 */
public final class FunctionBar {
    public final Adapter adapter;

    public FunctionBar(GridView grid, List<String> icons, FunctionMenuDialog.OnItemSelectedListener listener) {
        adapter = new Adapter(grid.getContext(), icons);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> listener.onItemSelected(position));
    }

    /** Shows the icons of the list it is given, as that list changes. */
    public static final class Adapter extends ArrayAdapter<String> {
        private final String[] words;

        Adapter(Context context, List<String> icons) {
            super(context, R.layout.function_item, icons);
            // words is indexed by position in getView, so the array needs at least as many entries
            // as the icon list.
            words = context.getResources().getStringArray(R.array.function_names);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = (TextView) super.getView(position, convertView, parent);
            item.setText(words[position]);
            Context context = getContext();
            // getIdentifier returns 0 for a name with no drawable, and 0 passed to
            // setCompoundDrawablesWithIntrinsicBounds shows no icon.
            int icon = context.getResources().getIdentifier(getItem(position), "drawable", context.getPackageName());
            item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            return item;
        }

        public void refresh() {
            notifyDataSetChanged();
        }
    }
}
