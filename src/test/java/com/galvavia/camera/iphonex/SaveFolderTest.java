/*
 * Checks the save-folder history dialog opened from slot 4 of the camera screen. A newly chosen
 * folder goes to the top, choosing a listed one stores it in preferences and moves it up, and the
 * list survives an activity restart. Clearing asks first and then keeps only the selected folder.
 * The same scenario runs for plain paths typed into a text dialog and for document-tree URIs
 * returned by the system picker, where no current location is listed.
 */
package com.galvavia.camera.iphonex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveFolderTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Opens the history dialog from slot 4 and answers its rows. */
    private String history() {
        Host.tap(activity, 4);
        // The camera controls stay hidden while the dialog is open; chooseAnotherFolder checks
        // that they come back afterwards.
        assertEquals(View.GONE, activity.findViewById(R.id.camera_ui).getVisibility());
        return Arrays.toString(Host.dialog().getItems());
    }

    private void chooseAnotherFolder(String folder) {
        Host.tap(activity, 4);
        // The last row is always the choose-another-folder entry, so its index is the item count
        // minus one.
        Host.choose(Host.dialog().getItems().length - 1);
        // content: URIs take the system tree-picker route, and the picker's result is fed back as
        // if the user had picked it; any other folder is typed into the dialog's text field and
        // confirmed.
        if (folder.startsWith("content:")) {
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(folder)));
        } else {
            ((EditText) Host.dialog().getView()).setText(folder);
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_ui).getVisibility());
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idle();
    }

    private void pickClearAndRestart(String key, String a, String b, String c, String current) {
        for (String folder : new String[]{a, b, c}) {
            chooseAnotherFolder(folder);
        }
        String clear = activity.getString(R.string.clear_folder_history);
        String choose = activity.getString(R.string.choose_another_folder);
        // With no current location the separator is dropped too, so the SAF run expects for
        // example [C, B, A, clear, choose].
        String listed = current.isEmpty() ? "" : ", " + current;
        assertEquals("[" + c + ", " + b + ", " + a + listed + ", " + clear + ", " + choose + "]", history());
        // Row 2 is A, the oldest pick; selecting it saves A under the given key and moves it to
        // the top, giving [A, C, B, ...].
        Host.choose(2);
        assertEquals(a, PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_ui).getVisibility());
        assertEquals("[" + a + ", " + c + ", " + b + listed + ", " + clear + ", " + choose + "]", history());
        // Tearing down and rebuilding the activity shows that the order is read back from
        // preferences, not kept in the old activity.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Host.idle();
        assertEquals("[" + a + ", " + c + ", " + b + listed + ", " + clear + ", " + choose + "]", history());
        // The clear row comes after the three picks and after the current location when one is
        // listed, hence index 3 or 4.
        Host.choose(current.isEmpty() ? 3 : 4);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_ui).getVisibility());
        // Declining the confirmation keeps every stored entry: three tree URIs in the SAF history,
        // or three paths plus the current one in the plain history.
        assertEquals(current.isEmpty() ? 3 : 4, (current.isEmpty() ? activity.safSaveLocationHistory : activity.saveLocationHistory).values.size());
        history();
        Host.choose(current.isEmpty() ? 3 : 4);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming removes everything except the selected folder A.
        assertEquals("[" + a + ", " + clear + ", " + choose + "]", history());
    }

    @Test
    public void plainFolders() {
        controller = Host.start(Host.backCamera());
        activity = controller.get();
        String current = activity.applicationInterface.storageUtils.getSaveLocation();
        pickClearAndRestart("preference_save_location", "/sdcard/A", "/sdcard/B", "/sdcard/C", current);
    }

    @Test
    public void systemPickerFolders() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("preference_using_saf", true).commit();
        controller = Host.start(Host.backCamera());
        activity = controller.get();
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ADCIM%2F";
        pickClearAndRestart("preference_save_location_saf", tree + "A", tree + "B", tree + "C", "");
    }
}
