/*
 * Robolectric test that starting the app with the back camera yields a running preview whose
 * request has auto-exposure on, and that CameraApplication's instance is the Robolectric
 * application.
 */
package com.galvavia.camera.iphonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.hardware.camera2.CaptureRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startsWithTheCameraPreviewRunning() {
        MainActivity activity = Host.start(Host.backCamera()).get();
        assertSame(RuntimeEnvironment.getApplication(), CameraApplication.getInstance());
        // Host.start has already idled the main looper, delivering the open and session callbacks,
        // so cameraController is set here.
        CaptureRequest request = activity.preview.cameraController.request;
        assertNotNull(request);
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) request.get(CaptureRequest.CONTROL_AE_MODE));
    }
}
