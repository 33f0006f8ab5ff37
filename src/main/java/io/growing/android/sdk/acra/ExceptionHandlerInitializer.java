package io.growing.android.sdk.acra;

/**
 * Custom ACRA initializer.
 * <p/>
 * This allows to perform custom ACRA (Exception Handler, CrashReportData
 * Collectors, etc) initialization.
 */
public interface ExceptionHandlerInitializer {

    /**
     * Callback
     * 
     * @param errorReporter the error reporter to initialize
     */
    void initializeExceptionHandler(ErrorReporter errorReporter);
}
