/*
 * Builds the camera screen. onCreate reads the preferences and builds the storage, the two folder
 * histories, the preview and the function bar's icon list, then attaches the click, touch and
 * fling handlers. The camera opens in onResume and closes in onPause. Once it is open,
 * onCameraOpened builds the settings panel and sets up each bar from the camera's capabilities,
 * then pushes the stored settings onto the camera. The listener classes read and write the fields
 * preview, settingsPanel, functionIcons and applyImmediately directly. The static slot methods are
 * the actions FunctionSelectedListener calls for positions 0 to 8.
 */
package com.galvavia.camera.iphonex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galvavia.camera.iphonex.UI.FunctionBar;
import com.galvavia.camera.iphonex.UI.MySeekBar;
import com.galvavia.camera.iphonex.UI.SettingsPanel;
import com.galvavia.camera.iphonex.UI.dialog.BeautyDialog;
import com.galvavia.camera.iphonex.UI.dialog.FunctionMenuDialog;
import com.galvavia.camera.iphonex.UI.dialog.IsoDialog;
import com.galvavia.camera.iphonex.UI.dialog.SceneModeDialog;
import com.galvavia.camera.iphonex.UI.dialog.WhiteBalanceDialog;
import com.galvavia.camera.iphonex.preview.CameraController;
import com.galvavia.camera.iphonex.preview.Preview;
import com.galvavia.camera.iphonex.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera screen: the preview, the function bar with its nine functions, the zoom, level and
 * manual control bars, and the settings.
 */
public class MainActivity extends Activity {
    /**
     * This request code ties the folder picker's result to the check in onActivityResult.
     */
    private static final int CHOOSE_SAF_FOLDER = 1;

    public ApplicationInterface applicationInterface;
    /**
     * There is one history per storage mode, each seeded with that mode's current save location.
     * showSaveLocationHistory picks between them with isUsingSaf.
     */
    public SaveLocationHistory saveLocationHistory;
    public SaveLocationHistory safSaveLocationHistory;
    public SettingsPanel settingsPanel;
    public Preview preview;
    public GestureDetector gestureDetector;
    /** True while a level change goes to the camera at once; false while the bar is dragged. */
    public boolean applyImmediately = true;
    /** The icon of each of the nine slots of the function bar. */
    public List<String> functionIcons;
    public FunctionBar functionBar;
    private SharedPreferences preferences;
    private MySeekBar levelBar;
    /**
     * A single shared instance lets removeCallbacks in the level bar's touch listener cancel an
     * earlier post before posting again.
     */
    private final Runnable pendingAction = new PendingActionTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        applicationInterface = new ApplicationInterface(preferences);
        saveLocationHistory = new SaveLocationHistory(preferences, "save_location_history", applicationInterface.storageUtils.getSaveLocation());
        safSaveLocationHistory = new SaveLocationHistory(preferences, "save_location_history_saf", applicationInterface.storageUtils.getSafSaveLocation());
        preview = new Preview(this, findViewById(R.id.preview), applicationInterface);
        // Any stored beauty level other than "0" counts as on. A missing key defaults to "0",
        // which means off.
        boolean beauty = !preferences.getString("preference_beauty", "0").equals("0");
        // This slot order defines the positions that FunctionSelectedListener switches on. With
        // beauty on, slot 3 starts as "hdr_forbid" whatever the stored photo mode is. Otherwise it
        // shows the stored mode written by toggleHdr, or "std" if there is none.
        functionIcons = new ArrayList<>(Arrays.asList(beauty ? "beauty_selected" : "beauty", "settings", icon("preference_scene_mode", "scene"),
                beauty ? "hdr_forbid" : preferences.getString("preference_photo_mode", "std"), "folder", "exposure", "focus",
                icon("preference_iso", "iso"), icon("preference_white_balance", "white_balance")));
        functionBar = new FunctionBar(findViewById(R.id.function_grid), functionIcons, new FunctionSelectedListener(this));
        // Concealing and reopening form a pair. The conceal button collapses the bar, and the
        // circle shown afterwards opens the same functions as a dialog with the bar's adapter.
        findViewById(R.id.conceal).setOnClickListener(v -> new ConcealFunctionBarTask(this).run());
        findViewById(R.id.conceal_circle).setOnClickListener(v -> FunctionMenuDialog.show(this, functionBar.adapter, new FunctionSelectedListener(this)));
        gestureDetector = new GestureDetector(this, new FlingListener());
        preview.view.setOnTouchListener(new PreviewTouchListener(this));
        findViewById(R.id.plus).setOnClickListener(new PlusClickListener(this));
        findViewById(R.id.minus).setOnClickListener(new MinusClickListener(this));
        levelBar = findViewById(R.id.level_bar);
        // a dragged level reaches the camera once the bar has rested for a moment
        levelBar.setOnTouchListener((v, event) -> {
            // Each touch event cancels and reposts pendingAction, so it runs only 200 ms after the
            // last event. Clearing applyImmediately makes LevelBarListener time-stamp moves
            // instead of applying them. Returning false lets the seek bar still handle the touch
            // itself.
            applyImmediately = false;
            levelBar.removeCallbacks(pendingAction);
            levelBar.postDelayed(pendingAction, 200);
            return false;
        });
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    /** The plain icon while the setting is "auto", else the selected one. */
    private String icon(String key, String name) {
        // A missing key counts as "auto". For example, no stored ISO gives "iso", while a stored
        // "400" gives "iso_selected".
        return preferences.getString(key, "auto").equals("auto") ? name : name + "_selected";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // without the permission the camera opens in the onResume that follows the user's answer
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            preview.open(this::onCameraOpened);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the superclass pause, and each resume opens it again.
        preview.close();
        super.onPause();
    }

    private void onCameraOpened() {
        // The panel is built only on the first open. Later opens keep the panel and its lists from
        // that first camera.
        if (settingsPanel == null) {
            settingsPanel = new SettingsPanel(this, preview.getSceneModes(), preview.getIsoValues(), preview.getWhiteBalances());
        }
        Preview p = preview;
        MySeekBar zoomBar = findViewById(R.id.zoom_bar);
        // A camera with a maximum zoom step of 0 gets no zoom bar.
        setupBar(zoomBar, p.getMaxZoomStep() > 0, "x " + p.getZoomText(), p.getMaxZoomStep(), 0, new ZoomBarListener(this, zoomBar));
        // Each open sets the focus, ISO and exposure time bars back to position 0. The stored
        // values still reach the camera through applySettings at the end of this method.
        setupBar(findViewById(R.id.focus_bar), p.minimumFocusDistance > 0.0F, getString(R.string.focus), 1000, 0, new FocusBarListener(this));
        setupBar(findViewById(R.id.iso_bar), p.supportsIsoRange, getString(R.string.iso), 1000, 0, new IsoBarListener(this));
        setupBar(findViewById(R.id.exposure_time_bar), p.supportsExposureTime, getString(R.string.exposure_time), 1000, 0, new ExposureTimeBarListener(this));
        // Compensation counts as supported only when its range is non-zero.
        boolean compensation = p.maxExposureCompensation > p.minExposureCompensation;
        int range = p.maxExposureCompensation - p.minExposureCompensation;
        // The stored compensation becomes the preview's level first, so the starting progress is
        // taken from p.level. For example, with a range of -6 to 6, level 2 gives progress 8 of
        // 12.
        p.applyLevel(preferences.getInt("preference_exposure", 0));
        int stored = p.level - p.minExposureCompensation;
        setupBar(findViewById(R.id.exposure_bar), compensation, getString(R.string.exposure), range, stored, new ExposureBarListener(this, p.minExposureCompensation));
        // The level bar shares the exposure bar's range and starting progress but has its own
        // listener. Whether it shows follows level_controls, which is hidden when compensation is
        // unsupported.
        setupBar(levelBar, true, p.getLevelText(p.level), range, stored, new LevelBarListener(this, p.minExposureCompensation, levelBar));
        findViewById(R.id.level_controls).setVisibility(compensation ? View.VISIBLE : View.GONE);
        // The task runs directly on this thread rather than being posted, so the settings reach
        // the camera before this method returns.
        new ApplySettingsTask(this).run();
    }

    private void setupBar(MySeekBar bar, boolean supported, String title, int max, int progress, SeekBar.OnSeekBarChangeListener listener) {
        bar.setVisibility(supported ? View.VISIBLE : View.GONE);
        // The listener is removed before setMax and setProgress, so those calls cannot fire
        // onProgressChanged and send or store a value. The real listener is attached last.
        bar.setOnSeekBarChangeListener(null);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setTitleText(title);
        bar.setOnSeekBarChangeListener(listener);
    }

    /** Puts the stored scene mode, ISO, white balance and manual values on the camera. */
    void applySettings() {
        CameraController camera = preview.cameraController;
        // With no open camera nothing is applied. The stored values wait for the next open, which
        // calls this again through ApplySettingsTask.
        if (camera == null) {
            return;
        }
        camera.setSceneMode(preferences.getString("preference_scene_mode", "auto"));
        camera.setWhiteBalance(preferences.getString("preference_white_balance", "auto"));
        String iso = preferences.getString("preference_iso", "auto");
        if (iso.equals("auto")) {
            camera.setAutoExposure();
        } else {
            // Integer.parseInt throws on any ISO value that is not a decimal integer string.
            camera.setIso(Integer.parseInt(iso));
            // Exposure time is applied only in manual ISO mode and only once one has been stored.
            // The contains check keeps the default of 0 from being sent.
            if (preferences.contains("preference_exposure_time")) {
                camera.setExposureTime(preferences.getLong("preference_exposure_time", 0L));
            }
        }
        // Compensation is sent on every call, falling back to 0 when none is stored.
        camera.setExposureCompensation(preferences.getInt("preference_exposure", 0));
        if (preferences.contains("preference_focus_distance")) {
            camera.setFocusDistance(preferences.getFloat("preference_focus_distance", 0.0F));
        }
    }

    void showToast(String text, int gravity) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /** Shows the camera controls again after a dialog or the settings hid them. */
    void resumeCameraUi() {
        findViewById(R.id.camera_ui).setVisibility(View.VISIBLE);
    }

    void showPreview(boolean show) {
        preview.view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Asks for a folder path, which becomes the save folder and the newest in its history. */
    void openFolderChooser() {
        EditText folder = new EditText(this);
        folder.setText(applicationInterface.storageUtils.getSaveLocation());
        // OK stores the typed path as the save location and hands it to the history. Dismissing
        // the dialog by any route restores the camera controls and preview that
        // showSaveLocationHistory hid.
        new AlertDialog.Builder(this).setTitle(R.string.choose_another_folder).setView(folder).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String path = folder.getText().toString();
            preferences.edit().putString("preference_save_location", path).apply();
            saveLocationHistory.updateFolderHistory(path, true);
        }).setOnDismissListener(dialog -> {
            resumeCameraUi();
            showPreview(true);
        }).show();
    }

    /** Lets the system's folder picker choose the save folder; onActivityResult takes it. */
    void openSafFolderChooser(boolean fromPreferences) {
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), CHOOSE_SAF_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing result or another request code changes nothing stored, but
        // still restores the screen below.
        if (requestCode == CHOOSE_SAF_FOLDER && resultCode == RESULT_OK && data != null) {
            Uri treeUri = data.getData();
            // Taking a persistable grant keeps read and write access to the chosen tree after the
            // app restarts.
            getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            preferences.edit().putString("preference_save_location_saf", treeUri.toString()).apply();
            safSaveLocationHistory.updateFolderHistory(treeUri.toString(), true);
        }
        resumeCameraUi();
        showPreview(true);
    }

    /** The settings were left: the camera screen comes back and the settings apply. */
    public void onSettingsClosed() {
        resumeCameraUi();
        new ApplySettingsTask(this).run();
    }

    /** The phone's back key goes the way of the settings' own back button while they are open. */
    @Override
    public void onBackPressed() {
        // The tag is the one openSettings adds the fragment under.
        if (getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT") != null) {
            // Clicking the back view lets that button's own handler close the settings, rather
            // than popping the back stack here.
            findViewById(R.id.back).performClick();
        } else {
            super.onBackPressed();
        }
    }

    /** Moves the level bar by delta steps, which go to the camera at once. */
    void stepValue(int delta) {
        // Setting this first makes the LevelBarListener call triggered by setProgress apply at
        // once. SeekBar clamps progress to 0 through its maximum, so a step past either end
        // changes nothing.
        applyImmediately = true;
        levelBar.setProgress(levelBar.getProgress() + delta);
    }

    /** Puts a level change on the camera that was only time-stamped while the bar was dragged. */
    void runPendingAction() {
        // Zero means nothing is pending. Clearing it before applying makes a repeated call do
        // nothing.
        if (preview.lastLevelChangeTime != 0) {
            preview.lastLevelChangeTime = 0;
            applyLevelNow(this);
        }
    }

    /** A factor from 0 to 1 for bar position frac, finer near 0. */
    static double exponentialFactor(double frac) {
        // Frac 0 gives 0 and frac 1 gives exactly 1, while frac 0.5 gives 9/99, about 0.091. So
        // the first half of a bar covers less than a tenth of its range.
        return (Math.pow(100.0D, frac) - 1.0D) / 99.0D;
    }

    /** The value between min and max for bar position frac, finer near min. */
    static double exponentialValue(double frac, double min, double max) {
        // For example, frac 0.5 with min 100 and max 1200 gives 100 + 1100 × 9/99 = 200.
        return min + exponentialFactor(frac) * (max - min);
    }

    /** Puts the preview's level on the camera now and stores it. */
    static void applyLevelNow(MainActivity activity) {
        Preview p = activity.preview;
        // The value is stored only when a camera exists and accepts it, so a refused level leaves
        // the last accepted one in the preferences.
        if (p.cameraController != null && p.cameraController.setExposureCompensation(p.level)) {
            p.settingsStore.storeExposureCompensation(p.level);
        }
    }

    /** Hides the manual control bars that slots 5 and 6 open. */
    static void hideManualBars(MainActivity activity) {
        activity.findViewById(R.id.exposure_bars).setVisibility(View.GONE);
        activity.findViewById(R.id.focus_bars).setVisibility(View.GONE);
    }

    /** Opens the manual bars, or closes them where they are open. */
    private void toggleBars(int id) {
        View bars = findViewById(id);
        // This is read before hideManualBars, which would otherwise make every group look closed.
        // With the exposure bars open, slot 6 hides them and opens focus, and slot 5 pressed a
        // second time closes the exposure bars.
        boolean open = bars.getVisibility() != View.VISIBLE;
        hideManualBars(this);
        bars.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /** Slot 0: beauty. */
    static void showBeautyDialog(MainActivity activity) {
        // Until the camera's first open there is no panel, so the tap is ignored.
        if (activity.settingsPanel != null) {
            BeautyDialog.show(activity, activity.settingsPanel.beautyPanel.adapter, new BeautyLevelSelectedListener(activity, activity.preview.view, activity.preferences.edit()));
        }
    }

    /** Slot 1: the settings screen, filled from the camera's capabilities. */
    static void openSettings(MainActivity activity) {
        // Without characteristics the settings have nothing to be filled from, so the tap does
        // nothing.
        if (activity.preview.characteristics == null) {
            return;
        }
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(activity.preview.getCameraFeatures());
        activity.findViewById(R.id.camera_ui).setVisibility(View.GONE);
        // The tag lets onBackPressed find the fragment. commitAllowingStateLoss lets the
        // transaction go through even after the activity's state has been saved.
        activity.getFragmentManager().beginTransaction().add(R.id.prefs_container, fragment, "PREFERENCE_FRAGMENT").addToBackStack(null).commitAllowingStateLoss();
    }

    /** Slot 2: scene mode. */
    static void showSceneModeDialog(MainActivity activity) {
        if (activity.settingsPanel != null) {
            SceneModeDialog.show(activity, activity.settingsPanel.scenePanel.adapter, new SceneModeSelectedListener(activity, activity.settingsPanel.scenePanel.values));
        }
    }

    /** Slot 3: HDR on or off, refused while beauty is on. */
    static void toggleHdr(MainActivity activity) {
        String mode = activity.functionIcons.get(3);
        // "hdr_forbid" is set by onCreate and BeautyLevelSelectedListener whenever beauty is on.
        if (mode.equals("hdr_forbid")) {
            activity.showToast(activity.getString(R.string.hdr_forbidden), Gravity.CENTER_VERTICAL);
            return;
        }
        // Any other value, including "std", switches to "hdr".
        mode = mode.equals("hdr") ? "std" : "hdr";
        activity.preferences.edit().putString("preference_photo_mode", mode).apply();
        activity.functionIcons.set(3, mode);
        activity.functionBar.adapter.refresh();
        activity.showToast(mode.equals("hdr") ? "HDR On" : "HDR Off", Gravity.CENTER_VERTICAL);
    }

    /** Slot 4: the save-folder history of the active storage mode, newest first. */
    static void showSaveLocationHistory(MainActivity activity) {
        SaveLocationHistory history = activity.applicationInterface.storageUtils.isUsingSaf() ? activity.safSaveLocationHistory : activity.saveLocationHistory;
        int size = history.values.size();
        String[] items = new String[size + 2];
        for (int i = 0; i < size; i++) {
            // Entry size - 1 is listed first. With three entries the rows are get(2), get(1) and
            // get(0), followed by the clear row at 3 and the choose row at 4.
            items[i] = history.get(size - 1 - i);
        }
        items[size] = activity.getString(R.string.clear_folder_history);
        items[size + 1] = activity.getString(R.string.choose_another_folder);
        activity.findViewById(R.id.camera_ui).setVisibility(View.GONE);
        activity.showPreview(false);
        // The two extra row indexes are passed so the click listener can tell them apart from
        // folder rows.
        new AlertDialog.Builder(activity).setTitle(R.string.save_location).setItems(items, new SaveLocationClickListener(activity, size, size + 1, history))
                .setOnCancelListener(new SaveLocationCancelListener(activity)).show();
    }

    /** Slot 5: the manual ISO, exposure time and exposure compensation bars. */
    static void toggleExposureBars(MainActivity activity) {
        activity.toggleBars(R.id.exposure_bars);
    }

    /** Slot 6: the manual focus bar. */
    static void toggleFocusBars(MainActivity activity) {
        activity.toggleBars(R.id.focus_bars);
    }

    /** Slot 7: ISO. */
    static void showIsoDialog(MainActivity activity) {
        if (activity.settingsPanel != null) {
            IsoDialog.show(activity, activity.settingsPanel.isoPanel.adapter, new IsoSelectedListener(activity, activity.settingsPanel.isoPanel.values));
        }
    }

    /** Slot 8: white balance. */
    static void showWhiteBalanceDialog(MainActivity activity) {
        if (activity.settingsPanel != null) {
            WhiteBalanceDialog.show(activity, activity.settingsPanel.whiteBalancePanel.adapter, new WhiteBalanceSelectedListener(activity, activity.settingsPanel.whiteBalancePanel.values));
        }
    }

    /** A vertical fling on the preview steps the level, up raising it. */
    final class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // Mostly horizontal flings, including those with equal speeds on both axes, are left
            // unhandled.
            if (Math.abs(velocityY) <= Math.abs(velocityX)) {
                return false;
            }
            // A negative velocityY means the fling went up the screen, which gives +1.
            stepValue(velocityY < 0 ? 1 : -1);
            return true;
        }
    }
}
