package io.growing.android.sdk.acra;

import io.growing.android.sdk.acra.sender.HttpSender;

/**
 * Replaces the GrowingIO SDK's bundled ACRAConfiguration: how crashes are reported (silently, as
 * JSON) and where to (the form address).
 */
public class ACRAConfiguration {

    private String mFormUri = "";

    /**
     * Only SILENT reports need no text to show the user, and this configuration holds none, so
     * every other mode is refused.
     */
    public void setMode(ReportingInteractionMode mode) throws ACRAConfigurationException {
        if (mode != ReportingInteractionMode.SILENT) {
            throw new ACRAConfigurationException(mode + " mode needs a text to show the user");
        }
    }

    /**
     * JSON is the only report type, so there is nothing to change.
     */
    public void setReportType(HttpSender.Type reportType) {
    }

    public void setFormUri(String formUri) {
        mFormUri = formUri;
    }

    public String getFormUri() {
        return mFormUri;
    }
}
