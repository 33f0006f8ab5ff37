package io.growing.android.sdk.utils;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the GrowingIO SDK's HttpService: one HTTP request (address, method, headers, body)
 * made with HttpURLConnection on the calling thread. preformRequest answers the status code and
 * the response body as UTF-8 text; a request that fails to connect answers -1 and the error.
 */
public class HttpService {

    private static final String TAG = "Growing.HttpService";
    private static final int TIMEOUT_MS = 15000;

    private final String mUri;
    private final String mRequestMethod;
    private final Map<String, String> mHeaders;
    private final byte[] mBody;

    private HttpService(Builder builder) {
        mUri = builder.mUri;
        mRequestMethod = builder.mRequestMethod;
        mHeaders = builder.mHeaders;
        mBody = builder.mBody;
    }

    public Pair<Integer, String> preformRequest() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(mRequestMethod);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (mBody != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(mBody.length);
                OutputStream out = connection.getOutputStream();
                out.write(mBody);
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Pair<>(status, read(in));
        } catch (IOException e) {
            LogUtil.d(TAG, "request " + mUri + " failed", e);
            return new Pair<>(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static class Builder {
        private String mUri;
        private String mRequestMethod = "GET";
        private Map<String, String> mHeaders = new HashMap<>();
        private byte[] mBody;

        public Builder uri(String uri) {
            mUri = uri;
            return this;
        }

        public Builder requestMethod(String requestMethod) {
            mRequestMethod = requestMethod;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        public Builder body(byte[] body) {
            mBody = body;
            return this;
        }

        public HttpService build() {
            return new HttpService(this);
        }
    }
}
