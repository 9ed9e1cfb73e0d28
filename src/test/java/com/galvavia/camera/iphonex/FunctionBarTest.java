/*
 * Robolectric tests of the nine-slot function bar. They cover what each slot opens or toggles,
 * collapsing the bar into a circle whose menu runs the same functions, and refusing HDR while
 * beauty is on.
 */
package com.galvavia.camera.iphonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FunctionBarTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Host.start(Host.backCamera()).get();
    }

    @Test
    public void everySlotRunsItsFunction() {
        // Expected dialog title per slot; slots marked null open no dialog, and their effects are
        // checked after the loop.
        String[] dialogs = {"Beauty", null, "Scene mode", null, "Save folder", null, null, "ISO", "White balance"};
        for (int slot = 0; slot < 9; slot++) {
            Host.tap(activity, slot);
            if (dialogs[slot] != null) {
                assertEquals(dialogs[slot], Host.dialog().getTitle().toString());
            }
        }
        // Slot 1 opened the settings screen, slot 3 turned HDR on, and slot 6 replaced slot 5's
        // exposure bars with the focus bars.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT"));
        assertEquals("hdr", activity.functionIcons.get(3));
        assertEquals(View.GONE, activity.findViewById(R.id.exposure_bars).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.focus_bars).getVisibility());
    }

    @Test
    public void barCollapsesIntoTheCircleWhoseMenuRunsTheFunctions() {
        Host.tap(activity, 5);
        // Concealing hides the open bars at once and hides the function bar only after 500 ms of
        // looper time.
        activity.findViewById(R.id.conceal).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.exposure_bars).getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_function).getVisibility());
        // The circle's menu lists all nine functions, and its row 3 toggles HDR as slot 3 does.
        activity.findViewById(R.id.conceal_circle).performClick();
        Host.idle();
        assertEquals(9, Host.dialog().getAdapter().getCount());
        Host.choose(3);
        assertEquals("hdr", activity.functionIcons.get(3));
    }

    @Test
    public void hdrTogglesAndIsRefusedWhileBeautyIsOn() {
        // Two taps turn HDR on and then off again.
        Host.tap(activity, 3);
        Host.tap(activity, 3);
        assertEquals("std", activity.functionIcons.get(3));
        // Choosing beauty row 2 marks the HDR slot forbidden; tapping it then only shows a toast
        // and leaves the stored photo mode "std".
        Host.tap(activity, 0);
        Host.choose(2);
        assertEquals("hdr_forbid", activity.functionIcons.get(3));
        Host.tap(activity, 3);
        assertEquals("hdr_forbid", activity.functionIcons.get(3));
        assertEquals(activity.getString(R.string.hdr_forbidden), ShadowToast.getTextOfLatestToast());
        assertEquals("std", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_photo_mode", null));
    }
}
