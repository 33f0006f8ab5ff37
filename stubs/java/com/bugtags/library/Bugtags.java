package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

/**
 * Stand-in for the Bugtags bug-reporting SDK: its service can't be reached here, so start-up and
 * the activity hooks do nothing.
 */
public class Bugtags {

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
