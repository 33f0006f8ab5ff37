package io.growing.android.sdk.acra;

import io.growing.android.sdk.acra.sender.HttpSender;

/**
 * Replaces the GrowingIO SDK's bundled ACRAConfiguration: how crashes are reported (the
 * interaction mode) and where to (the report type and the form address).
 */
public class ACRAConfiguration {

    private ReportingInteractionMode mMode = ReportingInteractionMode.SILENT;
    private HttpSender.Type mReportType = HttpSender.Type.FORM;
    private String mFormUri = "";

    /**
     * Only SILENT reports need no text to show the user, and this configuration holds none, so
     * every other mode is refused.
     */
    public void setMode(ReportingInteractionMode mode) throws ACRAConfigurationException {
        if (mode != ReportingInteractionMode.SILENT) {
            throw new ACRAConfigurationException(mode + " mode needs a text to show the user");
        }
        mMode = mode;
    }

    public ReportingInteractionMode getMode() {
        return mMode;
    }

    public void setReportType(HttpSender.Type reportType) {
        mReportType = reportType;
    }

    public HttpSender.Type getReportType() {
        return mReportType;
    }

    public void setFormUri(String formUri) {
        mFormUri = formUri;
    }

    public String getFormUri() {
        return mFormUri;
    }
}
