/*
 * Applies an ISO picked in IsoDialog. It saves the choice, reapplies all stored settings to the
 * camera, refreshes the ISO list, sets the slot 7 icon, logs the choice and shows a toast. The
 * list it reads from is the ISO panel's values, handed over by showIsoDialog.
 */
package com.galvavia.camera.iphonex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.galvavia.camera.iphonex.UI.dialog.IsoDialog;

import java.util.List;

final class IsoSelectedListener implements IsoDialog.OnItemSelectedListener {
    final MainActivity activity;
    final List<String> list;

    IsoSelectedListener(MainActivity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onItemSelected(int position) {
        // The default preferences are the same store that MainActivity reads in applySettings and
        // onCreate.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        // The dialog positions index this list directly.
        String itemAtPosition = this.list.get(position);
        editor.putString("preference_iso", itemAtPosition);
        editor.apply();
        // apply updates the in-memory preferences at once, so applySettings already sees the new
        // ISO.
        this.activity.applySettings();
        // settingsPanel is non-null here, because showIsoDialog opens the dialog only after the
        // panel is built.
        this.activity.settingsPanel.isoPanel.adapter.refresh();
        // Only "auto" shows the plain icon in slot 7. Any other value shows it as selected.
        if (itemAtPosition.equals("auto")) {
            this.activity.functionIcons.set(7, "iso");
        } else {
            this.activity.functionIcons.set(7, "iso_selected");
        }

        this.activity.functionBar.adapter.refresh();
        EventLogger.logEvent(this.activity, "iso_select_para", itemAtPosition);
        this.activity.showToast("ISO:" + SettingLabels.labelFor(itemAtPosition), Gravity.CENTER_VERTICAL);
    }
}
