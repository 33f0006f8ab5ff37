package io.growing.android.sdk.acra;

import android.app.Application;

/**
 * Replaces the GrowingIO SDK's bundled ACRA entry point: init installs one ErrorReporter as the
 * process's default uncaught-exception handler; it reports each crash as the configuration says
 * and then hands the crash on to the handler that was there before.
 */
public class ACRA {

    private static ErrorReporter sErrorReporter;

    /**
     * Only the first call installs the reporter; later calls are ignored.
     */
    public static synchronized void init(Application application, ACRAConfiguration config) {
        if (sErrorReporter == null) {
            sErrorReporter = new ErrorReporter(application, config,
                    Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(sErrorReporter);
        }
    }

    public static synchronized ErrorReporter getErrorReporter() {
        if (sErrorReporter == null) {
            throw new IllegalStateException("Cannot access ErrorReporter before ACRA#init");
        }
        return sErrorReporter;
    }
}
