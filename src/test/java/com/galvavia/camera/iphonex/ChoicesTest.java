/*
 * Robolectric tests of the function bar's dialog choices: scene mode, ISO, white balance and
 * beauty. Each choice taps a slot and clicks a dialog row. It then checks the stored preference
 * string, the toast, the slot's icon name, the checked row in the panel's adapter and the
 * resulting capture request key. A restart test shows that stored scene and ISO choices reach the
 * request of a fresh activity, and a last test checks SettingLabels' text for raw values.
 */
package com.galvavia.camera.iphonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CaptureRequest;
import android.preference.PreferenceManager;
import android.widget.CheckedTextView;

import com.galvavia.camera.iphonex.preview.render.BeautySurfaceView;
import com.galvavia.camera.iphonex.UI.SettingsPanel;
import com.seu.magicfilter.c.d.b;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoicesTest {
    /**
     * Kept so the restart test can pause, stop and destroy the first activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Host.start(Host.backCamera());
        activity = controller.get();
    }

    /** Chooses a row in the dialog of a slot and checks the stored value, toast, icon and mark. */
    private <T> T choose(int slot, int row, SettingsPanel.Panel panel, String key, String toast, String icon, CaptureRequest.Key<T> cameraKey) {
        Host.tap(activity, slot);
        Host.choose(row);
        String value = panel.values.get(row);
        assertEquals(value, PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(icon, activity.functionIcons.get(slot));
        assertTrue(((CheckedTextView) panel.adapter.getView(row, null, null)).isChecked());
        // Returns cameraKey from the request after the choice, so callers can check its effect.
        return activity.preview.cameraController.request.get(cameraKey);
    }

    @Test
    public void sceneModes() {
        SettingsPanel.Panel panel = activity.settingsPanel.scenePanel;
        // Matches Preview.getSceneModes for the back camera: "auto", then its scene modes without
        // DISABLED.
        assertEquals("[auto, night, beach, sports]", panel.values.toString());
        assertEquals(CaptureRequest.CONTROL_SCENE_MODE_NIGHT, (int) choose(2, 1, panel, "preference_scene_mode", "Night", "scene_selected", CaptureRequest.CONTROL_SCENE_MODE));
        assertEquals(CaptureRequest.CONTROL_SCENE_MODE_SPORTS, (int) choose(2, 3, panel, "preference_scene_mode", "Sports", "scene_selected", CaptureRequest.CONTROL_SCENE_MODE));
        // A named scene switches CONTROL_MODE to USE_SCENE_MODE, and row 0 "auto" switches it back
        // to AUTO.
        assertEquals(CaptureRequest.CONTROL_MODE_USE_SCENE_MODE, (int) activity.preview.cameraController.request.get(CaptureRequest.CONTROL_MODE));
        choose(2, 0, panel, "preference_scene_mode", "Auto", "scene", CaptureRequest.CONTROL_SCENE_MODE);
        assertEquals(CaptureRequest.CONTROL_MODE_AUTO, (int) activity.preview.cameraController.request.get(CaptureRequest.CONTROL_MODE));
    }

    @Test
    public void isoPresets() {
        SettingsPanel.Panel panel = activity.settingsPanel.isoPanel;
        // 50, 6400 and 12800 fall outside the back camera's 100–3200 range.
        assertEquals("[auto, 100, 200, 400, 800, 1600, 3200]", panel.values.toString());
        assertEquals(400, (int) choose(7, 3, panel, "preference_iso", "ISO:400", "iso_selected", CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(1600, (int) choose(7, 5, panel, "preference_iso", "ISO:1600", "iso_selected", CaptureRequest.SENSOR_SENSITIVITY));
        // A fixed ISO turns auto-exposure off, and "auto" turns it back on.
        assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, (int) activity.preview.cameraController.request.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) choose(7, 0, panel, "preference_iso", "ISO:Auto", "iso", CaptureRequest.CONTROL_AE_MODE));
    }

    @Test
    public void whiteBalances() {
        SettingsPanel.Panel panel = activity.settingsPanel.whiteBalancePanel;
        // OFF is absent, and the back camera's four modes appear in the order it reports them.
        assertEquals("[auto, daylight, cloudy-daylight, incandescent]", panel.values.toString());
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT, (int) choose(8, 2, panel, "preference_white_balance", "Cloudy Daylight", "white_balance_selected", CaptureRequest.CONTROL_AWB_MODE));
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT, (int) choose(8, 1, panel, "preference_white_balance", "Daylight", "white_balance_selected", CaptureRequest.CONTROL_AWB_MODE));
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_AUTO, (int) choose(8, 0, panel, "preference_white_balance", "Auto", "white_balance", CaptureRequest.CONTROL_AWB_MODE));
    }

    @Test
    public void beautyLevels() {
        BeautySurfaceView view = activity.preview.view;
        SettingsPanel.Panel panel = activity.settingsPanel.beautyPanel;
        // Beauty row 3 sets a strength of 0.82 on the view; CONTROL_MODE is passed only because
        // choose needs a key, and its value is ignored.
        choose(0, 3, panel, "preference_beauty", "Beauty 3", "beauty_selected", CaptureRequest.CONTROL_MODE);
        assertEquals(0.82F, view.beauty, 0.0F);
        choose(0, 0, panel, "preference_beauty", "Beauty Off", "beauty", CaptureRequest.CONTROL_MODE);
        // Beauty Off resets the filter to b.a and the strength to 0, and slot 3 shows "std".
        assertEquals(b.a, view.filter);
        assertEquals(0.0F, view.beauty, 0.0F);
        assertEquals("std", activity.functionIcons.get(3));
    }

    @Test
    public void storedChoicesAreOnTheCameraAfterARestart() {
        // Chooses beach (scene row 2) and ISO 800 (ISO row 4) before the restart.
        Host.tap(activity, 2);
        Host.choose(2);
        Host.tap(activity, 7);
        Host.choose(4);
        controller.pause().stop().destroy();
        // The new activity reads the stored choices; Host.idle lets its camera callbacks run
        // before the request is read.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        CaptureRequest request = again.preview.cameraController.request;
        assertEquals(CaptureRequest.CONTROL_SCENE_MODE_BEACH, (int) request.get(CaptureRequest.CONTROL_SCENE_MODE));
        assertEquals(800, (int) request.get(CaptureRequest.SENSOR_SENSITIVITY));
        // After the restart, the scene and ISO slots show their selected icons and the rest show
        // defaults.
        assertEquals("[beauty, settings, scene_selected, std, folder, exposure, focus, iso_selected, white_balance]", again.functionIcons.toString());
    }

    @Test
    public void labels() {
        // Raw values split on '-' or '_' become capitalised words, and numbers stay as they are.
        assertEquals("Auto", SettingLabels.labelFor("auto"));
        assertEquals("Night Portrait", SettingLabels.labelFor("night-portrait"));
        assertEquals("Warm Fluorescent", SettingLabels.labelFor("warm_fluorescent"));
        assertEquals("3200", SettingLabels.labelFor("3200"));
    }
}
