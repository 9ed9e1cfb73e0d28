/*
 * Each call joins the two strings with no separator, so event "iso_select_para" with value "auto"
 * is sent as "iso_select_paraauto".
 */
package com.galvavia.camera.iphonex;

import android.content.Context;

import com.b.a.b;

/**
 * Hands an event with its parameter to the analytics library, named as SceneModeSelectedListener
 * names its own events: the event name followed by the value.
 */
public final class EventLogger {
    public static void logEvent(Context context, String event, String value) {
        b.a(context, event + value);
    }
}
