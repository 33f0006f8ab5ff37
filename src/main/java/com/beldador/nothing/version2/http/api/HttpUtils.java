/*
 * Builds and holds one Retrofit client for the main API and turns its RxJava responses into simple
 * callbacks. getInstance creates the singleton, or recreates it when forced, and its constructor
 * rebuilds the shared static Retrofit. getApiService then lazily builds the NothingApi proxy from
 * that Retrofit. The OkHttp client underneath adds timeouts, the header and network interceptors,
 * and body logging in debug mode. request runs a call on the IO scheduler, delivers on the Android
 * main thread, and maps the envelope's STATUS to success or failure.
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

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final String NET_ERROR = "net_error";
    /**
     * Created by getInstance; constructing it has the side effect of rebuilding the static
     * retrofit field.
     */
    private static HttpUtils instance;
    private static Context context;
    /**
     * createRetrofit assigns this field itself, so init can ignore the return value and the field
     * is still updated.
     */
    private static Retrofit retrofit;
    /**
     * Cached proxy; getInstance clears it so the next getApiService call builds a proxy from the
     * newly created Retrofit.
     */
    private static NothingApi apiService;

    private HttpUtils(Context context) {
        HttpUtils.context = context;
        init();
    }
    /**
     * Double-checked creation. With forceRefrsh true, every call builds a new instance, and so a
     * new Retrofit with the current ServerConfig.apiBaseUrl, even when one already exists.
     */
    public static HttpUtils getInstance(Context context, boolean forceRefrsh) {
        if (HttpUtils.instance == null || forceRefrsh) {
            synchronized (HttpUtils.class) {
                if (HttpUtils.instance == null || forceRefrsh) {
                    HttpUtils.instance = new HttpUtils(context);
                    apiService = null;
                }
            }
        }
        return HttpUtils.instance;
    }
    /**
     * Works without getInstance: if no Retrofit exists yet it builds one, then creates and caches
     * the NothingApi proxy.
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
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient())
                .build();
        return retrofit;
    }
    /**
     * Network interceptors run only for real network calls and see the final request. The logging
     * interceptor is an application interceptor, so it runs first and logs the request before
     * HeaderInterceptor adds the token and User-Agent.
     */
    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // A server that stays silent for more than 8 seconds fails the call, which reaches callers
        // through onError as a network error.
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        //添加头部拦截器
        builder.addNetworkInterceptor(new HeaderInterceptor());
        // Added after HeaderInterceptor, so it receives the request with the token and User-Agent
        // already applied.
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
     * Subscribes immediately. If callback is null the call still runs and its result is dropped.
     * Every callback method runs on the Android main thread.
     */
    public static <T> void request(Observable<BaseResponseDTO<T>> observable, final ResponseCallback<T> callback) {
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
                        // The Observer is raw, so items arrive as Object and must be cast back to
                        // the envelope type.
                        BaseResponseDTO<T> response = (BaseResponseDTO<T>) o;
                        handleResponse(response);
                    }

                    public void handleResponse(@NonNull BaseResponseDTO<T> response) {
                        String message = response.getMESSAGE();
                        String status = response.getSTATUS();
                        if (callback != null) {
                            // Only a STATUS of exactly "1" counts as success and passes DATA to
                            // onSuccess. A null, "", "0" or "200" status goes to onFailure with
                            // that status and MESSAGE.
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
                            // Every Throwable, including HTTP error codes and JSON parse failures,
                            // is reported with the same NET_ERROR code and a fixed message asking
                            // the user to check the network.
                            callback.onFailure(NET_ERROR, "请检查网络状况");
                        }
                    }

                    // There is no completion callback; callers learn the outcome only through
                    // onSuccess or onFailure.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * onSubscribe hands over the Disposable so the caller can cancel the call, for example when a
     * screen closes.
     */
    public interface ResponseCallback<T> {
        void onSubscribe(Disposable disposable);
        void onSuccess(T result);
        void onFailure(String code, String msg);
    }
}
