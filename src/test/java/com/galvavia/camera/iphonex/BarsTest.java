/*
 * Robolectric tests of the preview's seek bars. Each test moves a bar, reads the resulting key
 * from the current capture request and, in some cases, the value stored in the default shared
 * preferences. The expected numbers follow from Host.backCamera: a 4000x3000 array with 4x zoom,
 * focus up to 10, ISO 100–3200, exposure 100000 ns to 1 s, and compensation -6..6 in thirds. The
 * last test uses a camera with only a compensation range, so unsupported bars stay hidden and
 * never set their keys.
 */
package com.galvavia.camera.iphonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Range;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.galvavia.camera.iphonex.UI.MySeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BarsTest {
    private MainActivity activity;

    /**
     * Setting progress fires the bar's change listener; the key is then read from the controller's
     * request, and null means it was never set.
     */
    private <T> T move(int bar, int progress, CaptureRequest.Key<T> key) {
        ((SeekBar) activity.findViewById(bar)).setProgress(progress);
        return activity.preview.cameraController.request.get(key);
    }

    /**
     * Preferences may hold the value as a String or as a number, so both are read as a float.
     */
    private float stored(String key) {
        Object value = PreferenceManager.getDefaultSharedPreferences(activity).getAll().get(key);
        return value instanceof String ? Float.parseFloat((String) value) : ((Number) value).floatValue();
    }

    @Test
    public void zoom() {
        activity = Host.start(Host.backCamera()).get();
        // Progress 10 is 2x, a 2000x1500 crop centred on the 4000x3000 array; progress 30 is the
        // 4x maximum.
        assertEquals(new Rect(1000, 750, 3000, 2250), move(R.id.zoom_bar, 10, CaptureRequest.SCALER_CROP_REGION));
        assertEquals("x 2.0", ((MySeekBar) activity.findViewById(R.id.zoom_bar)).titleText);
        assertEquals(new Rect(1500, 1125, 2500, 1875), move(R.id.zoom_bar, 30, CaptureRequest.SCALER_CROP_REGION));
    }

    @Test
    public void manualFocusIsoExposureTimeAndCompensation() {
        activity = Host.start(Host.backCamera()).get();
        // Slot 6 shows the focus bars; progress 1000 maps to the minimum focus distance 10 and
        // progress 0 maps to 0, which is then stored.
        Host.tap(activity, 6);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.focus_bar).getVisibility());
        assertEquals(10.0F, move(R.id.focus_bar, 1000, CaptureRequest.LENS_FOCUS_DISTANCE), 0.0F);
        assertEquals(0.0F, move(R.id.focus_bar, 0, CaptureRequest.LENS_FOCUS_DISTANCE), 0.0F);
        assertEquals(0.0F, stored("preference_focus_distance"), 0.0F);
        // The ISO bar's ends map to the range ends 3200 and 100, and the last value is stored.
        assertEquals(3200, (int) move(R.id.iso_bar, 1000, CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(100, (int) move(R.id.iso_bar, 0, CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(100.0F, stored("preference_iso"), 0.0F);
        // The exposure-time bar runs from 1 s at progress 1000 down to 100000 ns at 0.
        assertEquals(1_000_000_000L, (long) move(R.id.exposure_time_bar, 1000, CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals(100_000L, (long) move(R.id.exposure_time_bar, 0, CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals(1.0E5F, stored("preference_exposure_time"), 0.0F);
        // Progress 0..12 maps to compensation -6..6, an offset of 6.
        assertEquals(-6, (int) move(R.id.exposure_bar, 0, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals(6, (int) move(R.id.exposure_bar, 12, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals(6.0F, stored("preference_exposure"), 0.0F);
    }

    @Test
    public void levelStepsByButtonsAndFlingsAndFollowsADrag() {
        activity = Host.start(Host.backCamera()).get();
        // Two plus clicks and one minus click leave the level at 1, which at a 1/3 step reads
        // "+0.3 EV".
        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.minus).performClick();
        assertEquals(1, (int) activity.preview.cameraController.request.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals("+0.3 EV", ((MySeekBar) activity.findViewById(R.id.level_bar)).titleText);
        long now = SystemClock.uptimeMillis();
        View preview = activity.findViewById(R.id.preview);
        // A 600 px upward swipe in 40 ms on the preview counts as a fling and raises the level one
        // step, to 2.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 800, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(2, (int) activity.preview.cameraController.request.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        View level = activity.findViewById(R.id.level_bar);
        // While the level bar is held down, moving it to 10 does not change the request yet.
        level.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(2, (int) move(R.id.level_bar, 10, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        // After 300 ms of looper time the compensation becomes 4 and is stored.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(4, (int) activity.preview.cameraController.request.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals(4.0F, stored("preference_exposure"), 0.0F);
    }

    @Test
    public void barsThatTheCameraDoesNotSupportStayHidden() {
        // Only a -2..2 compensation range is set: no ISO or exposure-time range and no active
        // array, so maxZoom is 1 and the zoom bar has no steps.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(camera).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-2, 2));
        activity = Host.start(camera).get();
        Host.tap(activity, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.iso_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.exposure_time_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exposure_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.zoom_bar).getVisibility());
        // Moving the hidden bars leaves ISO and exposure time unset in the request.
        assertNull(move(R.id.iso_bar, 500, CaptureRequest.SENSOR_SENSITIVITY));
        assertNull(move(R.id.exposure_time_bar, 500, CaptureRequest.SENSOR_EXPOSURE_TIME));
    }
}
