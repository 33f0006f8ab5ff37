package com.beldador.nothing.util;

import android.app.Activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class DelayedUiRunner {

    /**
     * Runs the task on the UI thread after the given delay in milliseconds.
     *
     * @param activity
     * @param delay
     * @param task exceptions thrown by the task are ignored
     */
    public static void runDelayed(final Activity activity, final int delay, final Task task) {
        // With no task or no activity, nothing is scheduled.
        if (task == null || activity == null) {
            return;
        }
        // Creates one new thread per call, which holds the activity until the delay ends.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from the task are swallowed, so they never reach the UI
                        // thread.
                        try {
                            task.call();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
        thread.start();
    }

    public interface Task {
        void call();
    }
}
