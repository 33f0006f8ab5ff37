package io.growing.android.sdk.acra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import io.growing.android.sdk.acra.collector.CrashReportData;
import io.growing.android.sdk.acra.sender.HttpSender;
import io.growing.android.sdk.acra.sender.ReportSender;
import io.growing.android.sdk.acra.sender.ReportSenderException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Replaces the GrowingIO SDK's bundled ACRA ErrorReporter: on an uncaught exception it collects
 * a crash report (stack trace, app and device, the custom data put here) and sends it with an
 * HttpSender to the configured address, waiting at most a few seconds, before handing the crash
 * on to the previous handler.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "Growing.ErrorReporter";
    private static final long SEND_TIMEOUT_MS = 5000;

    private final Context mContext;
    private final ACRAConfiguration mConfig;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private final Map<String, String> mCustomData = new LinkedHashMap<>();

    ErrorReporter(Context context, ACRAConfiguration config, Thread.UncaughtExceptionHandler defaultHandler) {
        mContext = context.getApplicationContext();
        mConfig = config;
        mDefaultHandler = defaultHandler;
    }

    /**
     * Sent with every later report under CUSTOM_DATA as "key = value" lines.
     */
    public synchronized void putCustomData(String key, String value) {
        mCustomData.put(key, value);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        final CrashReportData report = createReport(thread, throwable);
        final ReportSender sender = new HttpSender(mConfig.getFormUri());
        // Sent on its own thread, since the crashing thread may be the main thread, where network
        // access is refused.
        Thread sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sender.send(mContext, report);
                } catch (ReportSenderException e) {
                    Log.e(TAG, "crash report not sent", e);
                }
            }
        }, "Growing.CrashReport");
        sendThread.start();
        try {
            sendThread.join(SEND_TIMEOUT_MS);
        } catch (InterruptedException ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    synchronized CrashReportData createReport(Thread thread, Throwable throwable) {
        CrashReportData report = new CrashReportData();
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        report.put("STACK_TRACE", stackTrace.toString());
        report.put("THREAD", thread.getName());
        report.put("PACKAGE_NAME", mContext.getPackageName());
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            report.put("APP_VERSION_NAME", String.valueOf(info.versionName));
            report.put("APP_VERSION_CODE", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        report.put("ANDROID_VERSION", Build.VERSION.RELEASE);
        report.put("BRAND", Build.BRAND);
        report.put("PHONE_MODEL", Build.MODEL);
        report.put("USER_CRASH_DATE", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
        StringBuilder custom = new StringBuilder();
        for (Map.Entry<String, String> entry : mCustomData.entrySet()) {
            custom.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        }
        report.put("CUSTOM_DATA", custom.toString());
        return report;
    }
}
