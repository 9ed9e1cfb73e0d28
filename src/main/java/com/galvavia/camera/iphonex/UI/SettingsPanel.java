/*
 * Builds one Panel per camera setting, each pairing a value list with an adapter that reads the
 * default shared preferences on every draw to mark the stored choice. Because the mark is read at
 * draw time, storing a new value and calling refresh is all it takes to move it. Beauty uses the
 * fixed levels 0 to 5, and the other three lists come from the caller.
 */
package com.galvavia.camera.iphonex.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.galvavia.camera.iphonex.SettingLabels;

import java.util.Arrays;
import java.util.List;

/**
 * The four option lists of the camera screen, each with the stored choice marked. The beauty,
 * scene mode, ISO and white balance dialogs show these lists.
 */
public final class SettingsPanel {
    public final Panel beautyPanel;
    public final Panel scenePanel;
    public final Panel isoPanel;
    public final Panel whiteBalancePanel;

    public SettingsPanel(Context context, List<String> sceneModes, List<String> isoValues, List<String> whiteBalances) {
        // Each default is the value marked when nothing is stored under the key.
        beautyPanel = new Panel(context, Arrays.asList("0", "1", "2", "3", "4", "5"), "preference_beauty", "0");
        scenePanel = new Panel(context, sceneModes, "preference_scene_mode", "auto");
        isoPanel = new Panel(context, isoValues, "preference_iso", "auto");
        whiteBalancePanel = new Panel(context, whiteBalances, "preference_white_balance", "auto");
    }

    /**
     * Redraws all four lists so each re-reads its stored value.
     */
    public void refresh() {
        beautyPanel.adapter.refresh();
        scenePanel.adapter.refresh();
        isoPanel.adapter.refresh();
        whiteBalancePanel.adapter.refresh();
    }

    /** The values of one setting and the list that shows them. */
    public static final class Panel {
        public final List<String> values;
        public final Adapter adapter;

        Panel(Context context, List<String> values, String key, String defaultValue) {
            this.values = values;
            this.adapter = new Adapter(context, values, key, defaultValue);
        }
    }

    /** Shows each value by its label, the one stored under the key checked. */
    public static final class Adapter extends ArrayAdapter<String> {
        private final SharedPreferences preferences;
        private final String key;
        private final String defaultValue;

        Adapter(Context context, List<String> values, String key, String defaultValue) {
            // simple_list_item_single_choice makes each row a CheckedTextView, which getView casts
            // to.
            super(context, android.R.layout.simple_list_item_single_choice, values);
            this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView item = (CheckedTextView) super.getView(position, convertView, parent);
            String value = getItem(position);
            item.setText(SettingLabels.labelFor(value));
            // Compares raw values, not labels: a stored "cloudy-daylight" matches that row
            // although it shows "Cloudy Daylight". A stored value not in the list checks no row.
            item.setChecked(value.equals(preferences.getString(key, defaultValue)));
            return item;
        }

        public void refresh() {
            notifyDataSetChanged();
        }
    }
}
