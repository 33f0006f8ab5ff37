package io.growing.android.sdk.acra.sender;

/**
 * Replaces the GrowingIO SDK's bundled ACRA ReportSenderException: a report that could not be
 * sent.
 */
public class ReportSenderException extends Exception {

    public ReportSenderException(String message) {
        super(message);
    }
}
