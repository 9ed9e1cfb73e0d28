/*
 * Handles a beauty level picked in BeautyDialog. It changes the preview's filter or beauty
 * strength, rewrites function bar slots 0 and 3, shows a toast, logs the level and saves it. It
 * then refreshes both the function bar and the settings panel's beauty list. Slot 3 matters beyond
 * the icon: MainActivity.toggleHdr reads it and refuses HDR while it holds "hdr_forbid".
 */
package com.galvavia.camera.iphonex;

import android.content.SharedPreferences;
import android.view.Gravity;

import com.galvavia.camera.iphonex.UI.dialog.BeautyDialog;
import com.galvavia.camera.iphonex.preview.render.BeautySurfaceView;
import com.seu.magicfilter.c.d.b;

final class BeautyLevelSelectedListener implements BeautyDialog.OnLevelSelectedListener {
    final MainActivity activity;
    final BeautySurfaceView view;
    /**
     * One editor is made by showBeautyDialog for each time the dialog opens, and every selection
     * writes through it and applies it.
     */
    final SharedPreferences.Editor editor;

    BeautyLevelSelectedListener(MainActivity activity, BeautySurfaceView view, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.view = view;
        this.editor = editor;
    }

    @Override
    public final void onLevelSelected(int index) {
        // Default strength, kept when the level is not 1 to 5.
        float beauty = 0.42F;
        // -1 means no level matched, so the second switch leaves the default strength in place.
        int selectedItem = -1;
        // The level is kept as a string because it is matched against string cases and saved as
        // the preference value.
        String level = String.valueOf(index);
        EventLogger.logEvent(activity, "main_click_beauty_para", level);

        // Level 0 turns the filter off and restores the plain icons. Any other level marks beauty
        // as on and HDR as forbidden in slots 0 and 3.
        if (level.equals("0")) {

            view.setFilter(b.a);
            this.activity.functionIcons.set(0, "beauty");
            this.activity.showToast("Beauty Off", Gravity.CENTER_VERTICAL);
            this.activity.functionIcons.set(3, "std");
        } else {
            this.activity.functionIcons.set(0, "beauty_selected");
            this.activity.functionIcons.set(3, "hdr_forbid");
            // Levels "1" to "5" become items 0 to 4. Strength rises 0.2 per step, from 0.42 to
            // 1.22.
            switch(level) {
                case "1":
                    selectedItem = 0;
                    break;
                case "2":
                    selectedItem = 1;
                    break;
                case "3":
                    selectedItem = 2;
                    break;
                case "4":
                    selectedItem = 3;
                    break;
                case "5":
                    selectedItem = 4;
            }

            // map the level to a beauty strength, falling back to the weakest
            switch(selectedItem) {
                case 0:
                    beauty = 0.42F;
                    break;
                case 1:
                    beauty = 0.62F;
                    break;
                case 2:
                    beauty = 0.82F;
                    break;
                case 3:
                    beauty = 1.02F;
                    break;
                case 4:
                    beauty = 1.22F;
            }

            // For example, index 3 becomes item 2 and strength 0.82. Any index other than 0,
            // whether negative or above 5, takes this branch with strength 0.42.
            view.setBeauty(beauty);
            this.activity.showToast("Beauty " + level, Gravity.CENTER_VERTICAL);
        }
        // Both paths reset the filter preference to "Original".
        editor.putString("preference_filter", "Original");
        activity.functionBar.adapter.refresh();
        // The raw level is saved, so "0" keeps the off state.
        editor.putString("preference_beauty", level);
        editor.apply();
        // settingsPanel is never null here, because showBeautyDialog opens the dialog only once
        // the panel exists.
        activity.settingsPanel.beautyPanel.adapter.refresh();
    }
}
