/*
 * Network interceptor that adds the stored user token as an accessToken query parameter and sets
 * the app's User-Agent on each outgoing request.
 */
package com.beldador.nothing.version2.http.config;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.taltato.common.util.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The token is read on every request, so a new login token applies without rebuilding the
        // client.
        String userToken = AppPreferences.getInstance(MyApplication.appContext).getString("sp_usertoken");

        Request.Builder builder = request.newBuilder();
        // With token abc, /x?a=1 becomes /x?a=1&accessToken=abc; an empty token leaves the URL
        // unchanged.
        if (!StringUtils.isEmpty(userToken))
            builder.url(request.url().newBuilder()
                    .addQueryParameter("accessToken", userToken)
                    .build()
            );
        // header replaces any existing User-Agent value.
        builder.header("User-Agent", "NOTHING/" + MyApplication.versionName);
        return chain.proceed(builder.build());
    }
}
