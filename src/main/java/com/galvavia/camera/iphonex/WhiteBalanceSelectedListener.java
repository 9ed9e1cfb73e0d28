/*
 * Applies a white balance picked in the white balance dialog. It stores the value under
 * preference_white_balance and has the activity apply the settings. It then moves the check mark
 * in the white balance list and swaps the function bar's slot 8 icon. Finally it logs the choice
 * and shows the value's label as a toast.
 */
package com.galvavia.camera.iphonex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.galvavia.camera.iphonex.UI.dialog.WhiteBalanceDialog;

import java.util.List;

final class WhiteBalanceSelectedListener implements WhiteBalanceDialog.OnItemSelectedListener {
    final MainActivity activity;
    final List<String> list;

    WhiteBalanceSelectedListener(MainActivity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onItemSelected(int position) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        // The dialog positions index this list directly.
        String itemAtPosition = this.list.get(position);
        editor.putString("preference_white_balance", itemAtPosition);
        editor.apply();
        // apply updates the in-memory preferences at once, so applySettings already sees the new
        // white balance.
        this.activity.applySettings();
        // Redraws the list so its check mark follows the newly stored value.
        this.activity.settingsPanel.whiteBalancePanel.adapter.refresh();
        // Only "auto" shows the plain icon in slot 8. Any other value shows it as selected.
        if (itemAtPosition.equals("auto")) {
            this.activity.functionIcons.set(8, "white_balance");
        } else {
            this.activity.functionIcons.set(8, "white_balance_selected");
        }

        this.activity.functionBar.adapter.refresh();
        // The chosen value goes as its own argument next to the event name.
        EventLogger.logEvent(this.activity, "wb_select_para", itemAtPosition);
        this.activity.showToast(SettingLabels.labelFor(itemAtPosition), Gravity.CENTER_VERTICAL);
    }
}
