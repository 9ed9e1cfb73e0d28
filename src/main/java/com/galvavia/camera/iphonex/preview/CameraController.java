/*
 * Wraps one camera device, its capture session and a request builder that holds every setting made
 * so far. Each setter changes the builder, then update rebuilds the whole request and makes it the
 * repeating one, so settings add up across calls instead of replacing each other. The constructor
 * starts the repeating request in auto control mode, and close releases the device.
 */
package com.galvavia.camera.iphonex.preview;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

import java.util.Arrays;
import java.util.List;

/**
 * Drives the opened camera: one preview session whose repeating request each setter updates. A
 * setter answers true when the camera took the new request.
 */
public final class CameraController {
    /** Scene mode names, indexed by CONTROL_SCENE_MODE; DISABLED is "auto". */
    static final List<String> SCENE_MODES = Arrays.asList("auto", "face-priority", "action", "portrait", "landscape", "night", "night-portrait", "theatre", "beach", "snow", "sunset", "steadyphoto", "fireworks", "sports", "party", "candlelight", "barcode", "high-speed-video", "hdr");
    /** White balance names, indexed by CONTROL_AWB_MODE. */
    static final List<String> WHITE_BALANCES = Arrays.asList("manual", "auto", "incandescent", "fluorescent", "warm-fluorescent", "daylight", "cloudy-daylight", "twilight", "shade");

    private final CameraDevice device;
    private final CameraCaptureSession session;
    private final CaptureRequest.Builder builder;
    /** The repeating request that the camera runs now. */
    public CaptureRequest request;

    CameraController(CameraDevice device, CameraCaptureSession session, CaptureRequest.Builder builder) {
        this.device = device;
        this.session = session;
        this.builder = builder;
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        update();
    }

    private boolean update() {
        try {
            CaptureRequest next = builder.build();
            session.setRepeatingRequest(next, null, null);
            // On failure, request keeps the last request the camera took, but the builder keeps
            // the new values, so the next successful update sends them too.
            request = next;
            return true;
        } catch (CameraAccessException | IllegalStateException e) {
            return false;
        }
    }

    public boolean setFocusDistance(float distance) {
        // LENS_FOCUS_DISTANCE is used only with autofocus off, so manual focus turns it off first;
        // no setter here turns it back on.
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, distance);
        return update();
    }

    public boolean setIso(int iso) {
        // Manual sensitivity needs auto exposure off; an exposure time set earlier stays in the
        // builder and takes effect along with it.
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        builder.set(CaptureRequest.SENSOR_SENSITIVITY, iso);
        return update();
    }

    /** The camera chooses sensitivity and exposure time itself: the "auto" ISO. */
    public boolean setAutoExposure() {
        // With auto exposure on, the camera ignores any ISO and exposure time still held in the
        // builder.
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        return update();
    }

    public boolean setExposureTime(long exposureTime) {
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
        return update();
    }

    public boolean setExposureCompensation(int compensation) {
        builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, compensation);
        return update();
    }

    public boolean setSceneMode(String name) {
        int mode = SCENE_MODES.indexOf(name);
        // "night" is index 5, CONTROL_SCENE_MODE_NIGHT, and is sent with
        // CONTROL_MODE_USE_SCENE_MODE; "auto" is index 0 and goes back to CONTROL_MODE_AUTO.
        builder.set(CaptureRequest.CONTROL_MODE, mode == 0 ? CaptureRequest.CONTROL_MODE_AUTO : CaptureRequest.CONTROL_MODE_USE_SCENE_MODE);
        builder.set(CaptureRequest.CONTROL_SCENE_MODE, mode);
        return update();
    }

    public boolean setWhiteBalance(String name) {
        // "daylight" is index 5, CONTROL_AWB_MODE_DAYLIGHT; "manual" is 0, which turns auto white
        // balance off.
        builder.set(CaptureRequest.CONTROL_AWB_MODE, WHITE_BALANCES.indexOf(name));
        return update();
    }

    public boolean setCropRegion(Rect crop) {
        builder.set(CaptureRequest.SCALER_CROP_REGION, crop);
        return update();
    }

    void close() {
        device.close();
    }
}
