package io.growing.android.sdk.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * Replaces the GrowingIO SDK's Stopwatch: times one named step of the SDK from its construction
 * to stop() and writes the elapsed milliseconds to the debug log.
 */
public class Stopwatch {

    private static final String TAG = "Growing.Stopwatch";

    private final String mName;
    private final long mStart;

    public Stopwatch(Context context, String name) {
        mName = name;
        mStart = SystemClock.elapsedRealtime();
    }

    /**
     * Returns the elapsed time in milliseconds; each call measures from the construction.
     */
    public long stop() {
        long elapsed = SystemClock.elapsedRealtime() - mStart;
        LogUtil.d(TAG, mName + " took " + elapsed + " ms");
        return elapsed;
    }
}
