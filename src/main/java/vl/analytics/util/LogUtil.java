/*
 * Static helpers that write warnings and errors to the Android log under one shared tag.
 */
package vl.analytics.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG_LOG = "SDK_Track";

    private LogUtil() {
    }

    public static void w(String string) {
        Log.w(TAG_LOG, string);
    }


    public static void e(String string) {
        Log.e(TAG_LOG, string);
    }
}
