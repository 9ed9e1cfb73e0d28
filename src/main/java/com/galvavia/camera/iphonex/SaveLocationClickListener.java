/*
 * Reacts to a row tapped in the save-folder history dialog. The clear row opens a yes/no dialog.
 * The choose-folder row opens the folder chooser of the active storage mode. A history row stores
 * that folder as the save location for the active mode and moves it to the newest place in its
 * history. Every path except choose-folder ends with resumeCameraUi and then showPreview(true), so
 * the camera screen comes back once the dialog is gone.
 */
package com.galvavia.camera.iphonex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Handles a tap in the save-folder history dialog. clearIndex and locationIndex are the two
 * special rows, and any other index picks a history entry.
 */
final class SaveLocationClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    /**
     * Dialog row of the clear-history entry; it is tested before locationIndex, so if the two were
     * equal the clear branch would win.
     */
    final int clearIndex;
    final int locationIndex;
    /**
     * The history the rows show, newest first; a tapped row is mapped back to its index in values,
     * which holds the oldest first.
     */
    final SaveLocationHistory history;

    SaveLocationClickListener(MainActivity activity, int clearIndex, int locationIndex, SaveLocationHistory history) {
        this.activity = activity;
        this.clearIndex = clearIndex;
        this.locationIndex = locationIndex;
        this.history = history;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clearing asks for confirmation first. Yes, No and cancel all end by restoring the camera
        // UI and the preview.
        if (which == clearIndex) {
            (new AlertDialog.Builder(this.activity)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.clear_folder_history).setMessage(R.string.clear_folder_history_question).setPositiveButton(R.string.answer_yes, (new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Clears the history that belongs to the active storage mode and passes that
                    // mode's current save location.
                    if (activity.applicationInterface.storageUtils.isUsingSaf()) {
                        // These are the activity's two histories, not the history field, so the
                        // clear follows whichever mode is active when Yes is tapped; each keeps
                        // only the mode's current location.
                        activity.safSaveLocationHistory.clearFolderHistory(activity.applicationInterface.storageUtils.getSafSaveLocation());
                    } else {
                        activity.saveLocationHistory.clearFolderHistory(activity.applicationInterface.storageUtils.getSaveLocation());
                    }

                    activity.resumeCameraUi();
                    activity.showPreview(true);
                }
            })).setNegativeButton(R.string.answer_no, (new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    activity.resumeCameraUi();
                    activity.showPreview(true);
                }
            })).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    activity.resumeCameraUi();
                    activity.showPreview(true);
                }
            }).show();
        } else if (which == locationIndex) {
            // The folder chooser must match the storage mode, SAF or plain file path.
            if (activity.applicationInterface.storageUtils.isUsingSaf()) {
                // false is passed through to openSafFolderChooser; this branch calls neither
                // resumeCameraUi nor showPreview.
                activity.openSafFolderChooser(false);
            } else {
                activity.openFolderChooser();
            }
        } else {
            // An index outside the history only restores the UI below. The list is reversed, so
            // with 3 entries row 0 reads index 2 and row 2 reads index 0.
            if (which >= 0 && which < history.values.size()) {
                // the list is shown newest first
                String s = this.history.get(history.values.size() - 1 - which);
                if (activity.applicationInterface.storageUtils.isUsingSaf()) {
                    File file = activity.applicationInterface.storageUtils.getFileForUri(Uri.parse(s), true);
                    if (file != null) {
                        file.getAbsolutePath();
                    }
                }

                // The choice is stored under the key of the active mode:
                // "preference_save_location_saf" for a SAF URI, "preference_save_location" for a
                // path.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                if (activity.applicationInterface.storageUtils.isUsingSaf()) {
                    editor.putString("preference_save_location_saf", s);
                } else {
                    editor.putString("preference_save_location", s);
                }

                // apply writes the in-memory preferences at once and the disk later, so settings
                // read right after already see the new folder.
                editor.apply();
                // With removeOld true, s moves to the end of values and shows as row 0 next time:
                // values [A, B, C] and tapping row 1 reads index 1 (B), giving [A, C, B], which is
                // then saved.
                this.history.updateFolderHistory(s, true);
            }

            // Runs for every choice other than clear and choose-folder, valid or not.
            activity.resumeCameraUi();
            activity.showPreview(true);
        }
    }
}
