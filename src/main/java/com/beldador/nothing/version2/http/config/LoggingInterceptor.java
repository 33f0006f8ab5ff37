package com.beldador.nothing.version2.http.config;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * At BODY logs each request and its response: the line, the headers and the body. NONE logs
 * nothing.
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * Tag under which every line of this interceptor is logged at debug level.
     */
    private static final String TAG = "HttpLog";
    /**
     * Caps the response body logged at 64 KiB; the request body below is logged whole.
     */
    private static final long MAX_BODY = 64 * 1024;

    public enum Level {
        NONE, BODY
    }

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE the request passes through without being read or timed.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Log.d(TAG, request.headers().toString());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // writeTo copies the request body into a buffer, which is decoded as UTF-8 to be
            // logged.
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds divided by a million give whole milliseconds: 250,400,000 ns logs as 250ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        // response.request() is the request that was finally sent, which after a redirect can have
        // a different URL from the one logged above.
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        Log.d(TAG, response.headers().toString());
        if (response.body() != null) {
            // peekBody leaves the body unread for the caller.
            Log.d(TAG, response.peekBody(MAX_BODY).string());
        }
        return response;
    }
}
