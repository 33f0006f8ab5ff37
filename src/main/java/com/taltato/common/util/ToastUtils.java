/*
 * Every public method ends in the private show(message, duration), which returns early until init
 * has run or when the text is empty, and otherwise runs showNow on the main thread: directly when
 * already there, or posted through the MAIN handler. showNow keeps the toast it made in the static
 * current so it can cancel it before the next one.
 */
package com.taltato.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages as toasts from any thread. init must be called once with the application
 * before the first message; messages sent before that are dropped. A new message replaces the
 * one still showing, so quick repeats do not queue up.
 */
public class ToastUtils {

    /**
     * Set by init to the application context, so the static field holds no activity; while it is
     * null, show returns at once.
     */
    private static Context appContext;
    private static Toast current;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showDefaultMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void display(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG; any other value shows a long toast.
     */
    public static void showToast(String message, int duration) {
        show(message, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        if (appContext == null || StringUtils.isEmpty(message)) {
            return;
        }
        // Toasts are only made and cancelled on the main thread; a caller on another thread gets
        // the same result a moment later through the posted Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message, duration);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(message, duration);
                }
            });
        }
    }

    private static void showNow(String message, int duration) {
        // current keeps the last toast even after it has timed out, so cancel may be called on one
        // that is already gone.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(appContext, message, duration);
        current.show();
    }
}
