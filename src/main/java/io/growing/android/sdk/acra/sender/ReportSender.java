/*
 * Contract for delivering one collected crash report. Failures surface as ReportSenderException.
 */
package io.growing.android.sdk.acra.sender;

import android.content.Context;

import io.growing.android.sdk.acra.collector.CrashReportData;

public interface ReportSender {
    void send(Context context, CrashReportData report) throws ReportSenderException;
}
