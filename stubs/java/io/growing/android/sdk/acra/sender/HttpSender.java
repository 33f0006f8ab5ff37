package io.growing.android.sdk.acra.sender;

import android.content.Context;
import android.util.Pair;

import io.growing.android.sdk.acra.collector.CrashReportData;
import io.growing.android.sdk.utils.HttpService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the GrowingIO SDK's bundled ACRA HttpSender: posts a crash report to the form address,
 * as one JSON object (Type.JSON) or as url-encoded form fields (Type.FORM). Any answer but 2xx is
 * a failed send.
 */
public class HttpSender implements ReportSender {

    public enum Type {
        FORM, JSON
    }

    private final Type mType;
    private final String mFormUri;

    public HttpSender(Type type, String formUri) {
        mType = type;
        mFormUri = formUri;
    }

    @Override
    public void send(Context context, CrashReportData report) throws ReportSenderException {
        Map<String, String> headers = new HashMap<>();
        String body;
        if (mType == Type.JSON) {
            headers.put("Content-Type", "application/json");
            body = report.toJSON().toString();
        } else {
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            body = formEncode(report);
        }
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

    private static String formEncode(CrashReportData report) throws ReportSenderException {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : report.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new ReportSenderException("UTF-8 not supported", e);
        }
        return form.toString();
    }
}
