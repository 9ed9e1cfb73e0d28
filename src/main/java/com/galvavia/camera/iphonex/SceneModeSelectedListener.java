/*
 * Applies a scene mode picked in the scene mode dialog. It stores the mode under
 * preference_scene_mode, has the activity apply the settings, then redraws the scene list and the
 * function bar's scene icon, and shows the mode's label as a toast. The list passed in must hold
 * the same values in the same order as the dialog's rows.
 */
package com.galvavia.camera.iphonex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.b.a.b;
import com.galvavia.camera.iphonex.UI.dialog.SceneModeDialog;

import java.util.List;

final class SceneModeSelectedListener implements SceneModeDialog.OnItemSelectedListener {
    final MainActivity activity;
    final List<String> list;

    SceneModeSelectedListener(MainActivity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onItemSelected(int selectedItem) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The dialog positions index this list directly.
        String sceneMode = this.list.get(selectedItem);
        edit.putString("preference_scene_mode", sceneMode);
        edit.apply();
        // apply updates the in-memory preferences at once, so applySettings already sees the new
        // scene mode.
        this.activity.applySettings();
        // Redraws the scene list so its check mark moves to the newly stored value.
        this.activity.settingsPanel.scenePanel.adapter.refresh();
        // Only "auto" shows the plain icon in slot 2. Any other mode shows it as selected.
        if (sceneMode.equals("auto")) {
            this.activity.functionIcons.set(2, "scene");
        } else {
            this.activity.functionIcons.set(2, "scene_selected");
        }

        // The bar's adapter is told to redraw so the changed icon name in slot 2 shows.
        this.activity.functionBar.adapter.refresh();
        b.a(this.activity, "scn_select_para" + sceneMode);
        // The toast shows the readable label, e.g. "night-portrait" reads "Night Portrait".
        this.activity.showToast(SettingLabels.labelFor(sceneMode), Gravity.CENTER_VERTICAL);
    }
}
