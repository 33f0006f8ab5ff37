/*
 * Checks the device's active network before each call and throws an IOException when none is
 * connected. OkHttp then fails the call at once instead of letting it wait for a timeout. When the
 * state cannot be read, the check lets the request go through.
 */
package com.beldador.nothing.version2.http.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldador.nothing.application.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request with an IOException when the device has no connected network, so the caller
 * gets its network error instead of waiting for a timeout.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isNetworkAvailable(MyApplication.appContext)) {
            // Interceptors may throw IOException, and OkHttp passes it to the caller as a failed
            // call.
            throw new IOException("network unavailable");
        }
        return chain.proceed(chain.request());
    }

    /**
     * Treats the network as available when its state cannot be read.
     */
    private static boolean isNetworkAvailable(Context context) {
        // With no application context yet there is nothing to ask, so the request is allowed.
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a request sent during
        // connection setup is not failed here.
        return info != null && info.isConnectedOrConnecting();
    }
}
