package io.growing.android.sdk.acra.sender;

import android.content.Context;
import android.util.Pair;

import io.growing.android.sdk.acra.collector.CrashReportData;
import io.growing.android.sdk.utils.HttpService;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the GrowingIO SDK's bundled ACRA HttpSender: posts a crash report to the form address
 * as one JSON object. Any answer but 2xx is a failed send.
 */
public class HttpSender implements ReportSender {

    public enum Type {
        JSON
    }

    private final String mFormUri;

    public HttpSender(String formUri) {
        mFormUri = formUri;
    }

    @Override
    public void send(Context context, CrashReportData report) throws ReportSenderException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        String body = report.toJSON().toString();
        Pair<Integer, String> result = new HttpService.Builder()
                .uri(mFormUri)
                .requestMethod("POST")
                .headers(headers)
                .body(body.getBytes(Charset.forName("UTF-8")))
                .build()
                .preformRequest();
        if (result.first < 200 || result.first >= 300) {
            throw new ReportSenderException("crash report to " + mFormUri + " answered " + result.first + ": " + result.second);
        }
    }
}
