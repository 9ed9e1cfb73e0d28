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
                MainActivity.access$3000(this.activity);
                break;
            case 1:
                MainActivity.access$4800(this.activity);
                break;
            case 2:
                MainActivity.access$3100(this.activity);
                break;
            case 3:
                MainActivity.access$3200(this.activity);
                break;
            case 4:
                MainActivity.access$4900(this.activity);
                break;
            case 5:
                MainActivity.access$3300(this.activity);
                break;
            case 6:
                MainActivity.access$3400(this.activity);
                break;
            case 7:
                MainActivity.access$3500(this.activity);
                break;
            case 8:
                MainActivity.access$3600(this.activity);
        }

    }
}
