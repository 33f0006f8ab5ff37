package com.leakcheck.core;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the LeakChecker memory-leak watcher: there is no analyzer process here, and
 * installing it watches nothing.
 */
public class LeakChecker {

    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static void install(Application application) {
    }
}
