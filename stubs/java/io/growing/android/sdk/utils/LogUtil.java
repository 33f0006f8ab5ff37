package io.growing.android.sdk.utils;

import android.util.Log;

import io.growing.android.sdk.collection.GConfig;

/**
 * Replaces the GrowingIO SDK's LogUtil: the SDK's log lines go to android.util.Log under the
 * caller's tag. Debug and verbose lines are written only while GConfig.DEBUG is on (the
 * EnableDebugLogging meta-data); errors are always written.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (GConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (GConfig.DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    public static void v(String tag, String msg) {
        if (GConfig.DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
