/*
 * Reads the stored video resolution and splits it at "x" into two ints: "1280x720" gives {1280,
 * 720}, and with nothing stored the result is {1920, 1080}.
 */
package com.galvavia.camera.iphonex;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads settings that are stored in one form and used in another.
 */
public final class SettingsHelper {
    /**
     * The video size chosen on the video settings screen, stored as "WIDTHxHEIGHT", as
     * {width, height}.
     */
    public static int[] getVideoDimensions(Context context) {
        String[] size = PreferenceManager.getDefaultSharedPreferences(context).getString("preference_video_resolution", "1920x1080").split("x");
        // A stored value with no x throws ArrayIndexOutOfBoundsException at size[1]; non-digit
        // parts throw NumberFormatException.
        return new int[]{Integer.parseInt(size[0]), Integer.parseInt(size[1])};
    }
}
