/*
 * OkHttp interceptor that swaps each response body for a ProgressResponseBody reporting to the
 * shared listener.
 */
package com.beldador.nothing.version2.http.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {
    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        // newBuilder carries over the status and headers, and only the body is replaced. Nothing
        // is read from the body here.
        ProgressResponseBody responseBody = new ProgressResponseBody(originalResponse.body(), listener);
        return originalResponse.newBuilder()
                .body(responseBody)
                .build();
    }
}
