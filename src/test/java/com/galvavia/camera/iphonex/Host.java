/*
 * Test helpers that build a back camera's characteristics, register it as camera "0" in
 * Robolectric's CameraManager with the camera permission granted, and launch MainActivity. They
 * then drive the UI by tapping function-bar slots and dialog rows. Every action idles the main
 * looper afterwards, because camera callbacks and UI posts run there, so assertions made after a
 * helper returns see its effects.
 */
package com.galvavia.camera.iphonex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The host's part: the user's consent to the camera, and the phone's back camera, registered in
 * Robolectric's camera service, which stands in for the device.
 */
final class Host {
    /** A back camera with manual sensor controls, scene modes, white balances, zoom and RAW. */
    static CameraCharacteristics backCamera() {
        // These values fix every expected number in the tests, from ISO and exposure ranges to the
        // zoom crop.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = shadowOf(characteristics);
        camera.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        camera.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
        camera.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100_000L, 1_000_000_000L));
        camera.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10.0F);
        camera.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-6, 6));
        camera.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 3));
        // DISABLED is listed so that Preview's removal of it is exercised.
        camera.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[]{CameraCharacteristics.CONTROL_SCENE_MODE_DISABLED,
                CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT, CameraCharacteristics.CONTROL_SCENE_MODE_BEACH, CameraCharacteristics.CONTROL_SCENE_MODE_SPORTS});
        camera.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraCharacteristics.CONTROL_AWB_MODE_AUTO,
                CameraCharacteristics.CONTROL_AWB_MODE_DAYLIGHT, CameraCharacteristics.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT, CameraCharacteristics.CONTROL_AWB_MODE_INCANDESCENT});
        // With the 4000x3000 array this gives 30 zoom steps.
        camera.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4.0F);
        camera.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        // JPEG sizes: the builder takes the camera's internal format for JPEG, BLOB (0x21)
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(4000, 3000)).addOutputSize(0x21, new Size(1920, 1080)).build());
        // RAW makes supports_raw true; MANUAL_SENSOR is listed alongside it.
        camera.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR,
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW});
        // FULL makes using_android_l true.
        camera.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        return characteristics;
    }

    /** Starts the app as the launcher does, with this camera as the phone's only one. */
    static ActivityController<MainActivity> start(CameraCharacteristics characteristics) {
        Application application = RuntimeEnvironment.getApplication();
        // Granted before setup, so the activity may open the camera as it starts.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // The only registered id is "0", so Preview opens this camera as ids[0].
        shadowOf(application.getSystemService(CameraManager.class)).addCamera("0", characteristics);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the open and session callbacks queued on the main looper, so cameraController is
        // set on return.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a slot of the function bar. */
    static void tap(MainActivity activity, int slot) {
        GridView bar = activity.findViewById(R.id.function_grid);
        // Clicks the grid item at position slot with id slot and no view, then idles so any
        // dialog, toast or request change takes effect.
        bar.performItemClick(null, slot, slot);
        idle();
    }

    /** The dialog shown last. */
    static ShadowAlertDialog dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Taps a row of the dialog shown last. */
    static void choose(int row) {
        // Clicks the row and idles so the choice is applied before the caller asserts.
        dialog().clickOnItem(row);
        idle();
    }
}
