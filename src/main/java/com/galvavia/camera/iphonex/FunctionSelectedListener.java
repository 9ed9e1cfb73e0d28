/*
 * Routes a tap on the function grid, or on the function menu dialog opened from the conceal
 * circle, to the MainActivity action for that slot. onCreate gives an instance to both, so both
 * use this mapping. Positions follow the order of functionIcons built in onCreate; for example,
 * position 3 holds the HDR icon and calls toggleHdr.
 */
package com.galvavia.camera.iphonex;

import com.galvavia.camera.iphonex.UI.dialog.FunctionMenuDialog;

final class FunctionSelectedListener implements FunctionMenuDialog.OnItemSelectedListener {
    final MainActivity activity;

    FunctionSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int selectedItem) {
        // Menu positions 0 to 8 each call their own action, so the order must match the menu's
        // items. Any other position does nothing.
        switch(selectedItem) {
            case 0:
                // The dialog actions for slots 0, 2, 7 and 8 do nothing until settingsPanel
                // exists, which is only after the camera's first open.
                MainActivity.showBeautyDialog(this.activity);
                break;
            case 1:
                MainActivity.openSettings(this.activity);
                break;
            case 2:
                MainActivity.showSceneModeDialog(this.activity);
                break;
            case 3:
                MainActivity.toggleHdr(this.activity);
                break;
            case 4:
                MainActivity.showSaveLocationHistory(this.activity);
                break;
            case 5:
                MainActivity.toggleExposureBars(this.activity);
                break;
            case 6:
                MainActivity.toggleFocusBars(this.activity);
                break;
            case 7:
                MainActivity.showIsoDialog(this.activity);
                break;
            case 8:
                MainActivity.showWhiteBalanceDialog(this.activity);
        }

    }
}
