package io.growing.android.sdk.acra;

/**
 * Defines how the user will be prompted for approval before sending crash data
 * to your report address.
 */
public enum ReportingInteractionMode {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any stored or
     * compared ordinal values.
     */
    SILENT,         // SILENT: Sending is handled completely "discretely".
    NOTIFICATION,   // NOTIFICATION: A status bar notification is displayed to indicate the reporting process
    TOAST,          // TOAST: A Toast message is displayed to indicate the reporting process
    DIALOG,         // DIALOG: A Dialog asks for user notification
}
