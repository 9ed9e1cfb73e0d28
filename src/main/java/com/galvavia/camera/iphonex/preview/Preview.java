/*
 * Opens the device's first camera into the view's surface and caches what that camera reports, so
 * the settings screens and control bars can be built from it. open copies the characteristics into
 * fields and asks CameraManager to open the camera. Its main-thread callback then runs
 * startPreview, which builds a one-surface session; only when that session is configured is
 * cameraController set and the caller's Runnable run. close releases the device and clears
 * cameraController, and a session that finishes after a close or a newer open is dropped because
 * device no longer matches. The list and bundle getters and zoomTo read characteristics, so open
 * must have found a camera first.
 */
package com.galvavia.camera.iphonex.preview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import com.galvavia.camera.iphonex.ApplicationInterface;
import com.galvavia.camera.iphonex.preview.render.BeautySurfaceView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The camera preview: opens the first camera into the preview view and knows what that camera
 * supports. cameraController is set once the preview runs, and is null while the camera is
 * closed.
 */
public final class Preview {
    /**
     * Preset ISO choices for getIsoValues; only those inside the sensor's reported range are kept,
     * so with a 100–3200 range 50, 6400 and 12800 drop out.
     */
    private static final int[] ISO_VALUES = {50, 100, 200, 400, 800, 1600, 3200, 6400, 12800};
    /** Zoom steps per 1x of zoom on the zoom bar. */
    private static final int ZOOM_STEPS = 10;

    /**
     * startPreview uses view.surface both as the request target and as the session's only output.
     */
    public final BeautySurfaceView view;
    public final ApplicationInterface settingsStore;
    /**
     * At most two decimals with trailing zeros dropped: 2.0 formats as "2" and 1.234 as "1.23".
     */
    public final DecimalFormat distanceFormat = new DecimalFormat("#.##");
    private final Context context;
    /** The camera's callbacks run on the main thread. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A new instance replaces it each time a session configures; callers must null-check it before
     * the first onConfigured.
     */
    public CameraController cameraController;
    /**
     * Set by open before the camera is opened and not cleared by close; stays null if no camera
     * was ever found.
     */
    public CameraCharacteristics characteristics;
    /**
     * Camera count at the last open; 0 makes open return before any characteristic is read.
     */
    public int nCameras;
    /**
     * 0 when the camera does not report a minimum focus distance.
     */
    public float minimumFocusDistance;
    /**
     * When false, minIso and maxIso are not updated and getIsoValues offers only "auto".
     */
    public boolean supportsIsoRange;
    public int minIso;
    public int maxIso;
    /**
     * When false, minExposureTime and maxExposureTime are not updated.
     */
    public boolean supportsExposureTime;
    public long minExposureTime;
    public long maxExposureTime;
    /**
     * Both 0 when the camera reports no compensation range.
     */
    public int minExposureCompensation;
    public int maxExposureCompensation;
    /**
     * Turns a compensation index into EV for getLevelText; Rational.ZERO when unreported, so every
     * level then reads "+0.0 EV".
     */
    private Rational exposureCompensationStep;
    /**
     * 1 when the camera gives no active array size, since zoomTo crops that array; otherwise the
     * reported maximum digital zoom, also 1 if missing.
     */
    private float maxZoom;
    /**
     * Current zoom factor between 1 and maxZoom, shown by getZoomText.
     */
    private float zoom = 1.0F;
    /** The exposure level that MainActivity puts on the camera. */
    public int level;
    public long lastZoomChangeTime;
    public long lastLevelChangeTime;
    /**
     * The camera from the last onOpened, compared in onConfigured so a session finishing after
     * close or a newer open never installs a controller.
     */
    private CameraDevice device;

    public Preview(Context context, BeautySurfaceView view, ApplicationInterface settingsStore) {
        this.context = context;
        this.view = view;
        this.settingsStore = settingsStore;
    }

    public Context getHostContext() {
        return context;
    }

    /**
     * Reads a characteristic, returning otherwise when the camera does not report it;
     * characteristics must already be set by open.
     */
    private <T> T get(CameraCharacteristics.Key<T> key, T otherwise) {
        T value = characteristics.get(key);
        return value == null ? otherwise : value;
    }

    /** Opens the first camera; onOpened runs once its preview session runs. */
    public void open(Runnable onOpened) {
        CameraManager manager = context.getSystemService(CameraManager.class);
        try {
            String[] ids = manager.getCameraIdList();
            nCameras = ids.length;
            // With no cameras, characteristics and the capability fields keep their earlier values
            // and onOpened never runs.
            if (nCameras == 0) {
                return;
            }
            // Only ids[0] is opened; further cameras are counted in nCameras but never used.
            characteristics = manager.getCameraCharacteristics(ids[0]);
            // a newly opened camera shows the whole sensor, as the zoom bar's start says
            zoom = 1.0F;
            minimumFocusDistance = get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0.0F);
            Range<Integer> isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
            supportsIsoRange = isoRange != null;
            if (supportsIsoRange) {
                minIso = isoRange.getLower();
                maxIso = isoRange.getUpper();
            }
            Range<Long> exposureTimeRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
            supportsExposureTime = exposureTimeRange != null;
            if (supportsExposureTime) {
                minExposureTime = exposureTimeRange.getLower();
                maxExposureTime = exposureTimeRange.getUpper();
            }
            // The 0..0 default keeps both compensation ends at 0 on a camera without compensation.
            Range<Integer> compensationRange = get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(0, 0));
            minExposureCompensation = compensationRange.getLower();
            maxExposureCompensation = compensationRange.getUpper();
            exposureCompensationStep = get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, Rational.ZERO);
            maxZoom = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) == null ? 1.0F : get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 1.0F);
            // The callbacks are delivered on handler, so device and cameraController are written
            // from the main thread.
            manager.openCamera(ids[0], new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // Recorded before the session starts so both the onConfigured check and close
                    // see this device.
                    device = camera;
                    startPreview(camera, onOpened);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // A disconnect or error closes the device and clears cameraController;
                    // onOpened is not run.
                    close();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    close();
                }
            }, handler);
        } catch (CameraAccessException e) {
            // On an access failure the fields read so far stay set, but no device opens and
            // onOpened never runs.
            Log.e("Preview", "cannot open the camera", e);
        }
    }

    private void startPreview(CameraDevice camera, Runnable onOpened) {
        try {
            // The preview template gives the starting request; this same builder is handed to
            // CameraController once the session is configured.
            final CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(view.surface);
            // The session's only output is the surface the request targets; camera2 rejects a
            // request whose target is not among the session's outputs.
            camera.createCaptureSession(Collections.singletonList(view.surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // A session whose camera was closed, or replaced by a newer open, is ignored,
                    // so a stale session never becomes cameraController.
                    if (device == camera) {
                        cameraController = new CameraController(camera, session, builder);
                        onOpened.run();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // On a failed session cameraController stays null and onOpened is never run.
                    Log.e("Preview", "the camera refused the preview session");
                }
            }, handler);
        } catch (CameraAccessException e) {
            Log.e("Preview", "cannot start the preview", e);
        }
    }

    /**
     * Calling it again, or before open, only clears the two fields again; characteristics and the
     * capability fields keep their values.
     */
    public void close() {
        if (device != null) {
            device.close();
        }
        device = null;
        cameraController = null;
    }

    /** "auto", then the camera's scene modes. */
    public List<String> getSceneModes() {
        // "auto" always sits at index 0, ahead of the camera's own modes.
        List<String> modes = new ArrayList<>(Collections.singletonList("auto"));
        for (int mode : get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[0])) {
            // DISABLED is dropped; with DISABLED, NIGHT, BEACH and SPORTS reported, the list
            // becomes auto, night, beach, sports, each name looked up in
            // CameraController.SCENE_MODES.
            if (mode != CameraCharacteristics.CONTROL_SCENE_MODE_DISABLED) {
                modes.add(CameraController.SCENE_MODES.get(mode));
            }
        }
        return modes;
    }

    /** "auto", then the usual ISO values within the camera's range. */
    public List<String> getIsoValues() {
        List<String> values = new ArrayList<>(Collections.singletonList("auto"));
        for (int iso : ISO_VALUES) {
            // With a 100–3200 range this yields auto, 100, 200, 400, 800, 1600, 3200; without a
            // range, only "auto".
            if (supportsIsoRange && iso >= minIso && iso <= maxIso) {
                values.add(String.valueOf(iso));
            }
        }
        return values;
    }

    /** The camera's white balances but the manual one. */
    public List<String> getWhiteBalances() {
        List<String> values = new ArrayList<>();
        for (int mode : get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[0])) {
            // With AUTO, DAYLIGHT, CLOUDY_DAYLIGHT and INCANDESCENT reported, the names come from
            // CameraController.WHITE_BALANCES in that order.
            if (mode != CameraCharacteristics.CONTROL_AWB_MODE_OFF) {
                values.add(CameraController.WHITE_BALANCES.get(mode));
            }
        }
        return values;
    }

    /** What the settings screens show or hide by. */
    public Bundle getCameraFeatures() {
        Bundle bundle = new Bundle();
        // Always 0 because open only ever uses the first camera id.
        bundle.putInt("cameraId", 0);
        bundle.putInt("nCameras", nCameras);
        bundle.putString("camera_api", "Camera2");
        // A missing key defaults to a one-element array and reads as unsupported; two or more
        // reported modes read as supported.
        bundle.putBoolean("supports_auto_stabilise", get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, new int[1]).length > 1);
        bundle.putBoolean("supports_face_detection", get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT, 0) > 0);
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // JPEG output sizes fill the resolution lists; when the map or its JPEG sizes are missing,
        // neither array key is put.
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
        if (sizes != null) {
            // Entry i of widths and of heights together form one size, so both arrays always have
            // the same length.
            int[] widths = new int[sizes.length];
            int[] heights = new int[sizes.length];
            for (int i = 0; i < sizes.length; i++) {
                widths[i] = sizes[i].getWidth();
                heights[i] = sizes[i].getHeight();
            }
            bundle.putIntArray("resolution_widths", widths);
            bundle.putIntArray("resolution_heights", heights);
        }
        boolean raw = false;
        for (int capability : get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[0])) {
            // True if any listed capability is RAW.
            raw |= capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW;
        }
        bundle.putBoolean("supports_raw", raw);
        // HDR and exposure bracketing take a burst of photos at set exposure times
        bundle.putBoolean("supports_hdr", supportsExposureTime);
        bundle.putBoolean("supports_expo_bracketing", supportsExposureTime);
        // A fixed limit of 5 images, not read from the camera.
        bundle.putInt("max_expo_bracketing_n_images", 5);
        // A missing level counts as LEGACY, so using_android_l is true only for a reported
        // non-legacy level.
        int hardwareLevel = get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        bundle.putBoolean("using_android_l", hardwareLevel != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        return bundle;
    }

    /** The zoom bar's length: 0 where the camera cannot zoom. */
    public int getMaxZoomStep() {
        // With maxZoom 4 this is round(3 × 10) = 30 steps; maxZoom 1 gives 0.
        return Math.round((maxZoom - 1.0F) * ZOOM_STEPS);
    }

    /** Zooms to 1x plus the step in tenths, cropping the middle of the sensor. */
    public void zoomTo(int step) {
        // Step 10 gives 2x and step 30 gives 4x; larger steps are clamped to maxZoom.
        zoom = Math.min(1.0F + (float) step / ZOOM_STEPS, maxZoom);
        Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Without a controller only zoom is kept; no crop reaches the camera until a later zoomTo.
        if (cameraController != null) {
            // The crop keeps the sensor's aspect and centre: on a 4000x3000 array, 2x gives a
            // 2000x1500 crop at (1000, 750), i.e. Rect(1000, 750, 3000, 2250), and 4x gives
            // Rect(1500, 1125, 2500, 1875).
            int width = Math.round(sensor.width() / zoom);
            int height = Math.round(sensor.height() / zoom);
            int left = sensor.centerX() - width / 2;
            int top = sensor.centerY() - height / 2;
            cameraController.setCropRegion(new Rect(left, top, left + width, top + height));
        }
    }

    public String getZoomText() {
        // Locale.US keeps a dot as the decimal point in every locale, e.g. "2.0".
        return String.format(Locale.US, "%.1f", zoom);
    }

    public void applyLevel(int level) {
        // Only records the level; the camera request is not touched here.
        this.level = level;
    }

    public String getLevelText(int level) {
        // Level times the step in EV, signed, one decimal: level 1 at a 1/3 step reads "+0.3 EV",
        // and level -6 reads "-2.0 EV".
        return String.format(Locale.US, "%+.1f EV", level * exposureCompensationStep.floatValue());
    }
}
