/*
 * Keeps a singleton Retrofit client aimed at ServerConfig.mallUrl and adapts its RxJava calls into
 * callbacks. getInstance builds or, when forced, rebuilds the instance, whose constructor
 * refreshes the static Retrofit field. getApiService derives and caches the NothingApi proxy from
 * it. The OkHttp client applies fixed timeouts, header and network interceptors, and debug-only
 * body logging. request subscribes off the main thread, observes on it, and routes the response
 * envelope by its STATUS field.
 */
package com.beldador.nothing.version2.http.api;

import android.content.Context;

import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.config.HeaderInterceptor;
import com.beldador.nothing.version2.http.config.LoggingInterceptor;
import com.beldador.nothing.version2.http.config.NetworkInterceptor;
import com.beldador.nothing.version2.http.api2.NothingApi;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtilsBackup {

    private static final String TAG = "HttpUtils";
    private static final String NET_ERROR = "net_error";
    /**
     * Its constructor calls init, which replaces the static retrofit with one built from the
     * current mallUrl.
     */
    private static HttpUtilsBackup instance;
    private static Context context;
    private static Retrofit retrofit;
    /**
     * Reset to null whenever a new instance is built, so the proxy is always recreated against the
     * latest Retrofit.
     */
    private static NothingApi apiService;

    private HttpUtilsBackup(Context context) {
        HttpUtilsBackup.context = context;
        init();
    }
    /**
     * Builds a new instance when none exists or when forceRefrsh is true. With true, each call
     * rebuilds the client, so a changed mallUrl takes effect on the next getApiService.
     */
    public static HttpUtilsBackup getInstance(Context context, boolean forceRefrsh) {
        if (HttpUtilsBackup.instance == null || forceRefrsh) {
            synchronized (HttpUtils.class) {
                if (HttpUtilsBackup.instance == null || forceRefrsh) {
                    HttpUtilsBackup.instance = new HttpUtilsBackup(context);
                    apiService = null;
                }
            }
        }
        return HttpUtilsBackup.instance;
    }
    /**
     * Builds the Retrofit on first use if getInstance was never called, then caches the created
     * proxy until the next forced refresh.
     */
    public static NothingApi getApiService() {
        if (apiService == null) {
            if (retrofit == null) {
                retrofit = createRetrofit();
            }
            apiService = retrofit.create(NothingApi.class);
        }
        return apiService;
    }
    private void init() {
        createRetrofit();
    }
    private static Retrofit createRetrofit() {
        // The base URL is read from ServerConfig at build time, so later changes to it need a
        // rebuild through getInstance with forceRefrsh.
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.mallUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient())
                .build();
        return retrofit;
    }
    /**
     * Application interceptors run before network interceptors, so the body logger records the
     * request without the accessToken parameter or User-Agent that HeaderInterceptor adds.
     */
    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // Lets OkHttp retry on a failed connection before the failure reaches onError.
        builder.retryOnConnectionFailure(true);

        //添加头部拦截器
        builder.addNetworkInterceptor(new HeaderInterceptor());
        // Runs after HeaderInterceptor in the network chain and therefore sees the token-bearing
        // URL.
        builder.addNetworkInterceptor(new NetworkInterceptor());
        //添加Log拦截器
        if (ServerConfig.debugMode) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
            loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        return  builder.build();
    }
    /**
     * Starts the call at once on the IO scheduler and delivers results on the main thread. A null
     * callback means the outcome is ignored.
     */
    public static <T> void request(Observable<BaseResponseDTO<T>> observable, final HttpUtilsBackup.ResponseCallback<T> callback) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (callback != null) {
                            callback.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // The raw Observer receives Object, so the item is cast back to the
                        // response envelope.
                        BaseResponseDTO<T> response = (BaseResponseDTO<T>) o;
                        handleResponse(response);
                    }

                    public void handleResponse(@NonNull BaseResponseDTO<T> response) {
                        String message = response.getMESSAGE();
                        String status = response.getSTATUS();
                        if (callback != null) {
                            // Success needs STATUS equal to "1". For example, "1" calls onSuccess
                            // with DATA, while an empty, null or "2" status calls onFailure with
                            // that status and the MESSAGE text.
                            if (StringUtils.isEmpty(status) || !status.equals("1")) {
                                callback.onFailure(status, message);
                            } else {
                                callback.onSuccess(response.getDATA());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            // Any error in the stream, whether a connection, HTTP or parsing
                            // error, is collapsed into NET_ERROR with a fixed message asking the
                            // user to check the network.
                            callback.onFailure(NET_ERROR, "请检查网络状况");
                        }
                    }

                    // Completion is not forwarded; a response has already been handled in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }
    public static <T> void requestIgnored(Observable<BaseResponseDTO<T>> observable, final HttpUtilsBackup.ResponseCallback<T> callback) {
    }

    /**
     * Callers keep the Disposable from onSubscribe to cancel an in-flight request.
     */
    public interface ResponseCallback<T> {
        void onSubscribe(Disposable disposable);
        void onSuccess(T result);
        void onFailure(String code, String msg);
    }
}
