package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the obfuscated analytics library, which no registry serves. It sends nothing
 * anywhere: each event goes to the log under the tag "Analytics".
 */
public final class b {
    public static void a(Context context, String event) {
        Log.i("Analytics", event);
    }
}
