/*
 * Downloads a URL to a file with Retrofit and RxJava while a ProgressListener hears start,
 * progress, completion and errors. The constructor's OkHttp client wraps every response body in a
 * ProgressResponseBody, so progress and onComplete fire as saveToFile reads the stream on the
 * computation thread. download runs the request on io, copies the body to disk on computation,
 * then logs on the main thread. Request errors reach onError on the main thread. Every
 * subscription joins disposables, which cancel tears down.
 */
package com.beldador.nothing.version2.http.download;

import android.support.annotation.NonNull;
import android.util.Log;

import com.beldador.nothing.util.ServerConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class FileDownloader {
    private static final String TAG = "DownloadUtils";
    private static final int TIMEOUT_SECONDS = 15;

    private CompositeDisposable disposables = new CompositeDisposable();
    private Retrofit retrofit;
    private ProgressListener listener;

    public FileDownloader(ProgressListener listener) {
        this.listener = listener;

        ProgressInterceptor progressInterceptor = new ProgressInterceptor(listener);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // Retrofit requires a base URL even though download passes the full address with @Url. A
        // relative url resolves against it.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ServerConfig.apiBaseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public void download(@NonNull String url, String savePath) {
        // onStart runs on the calling thread, before the request is made.
        if (listener != null) {
            listener.onStart();
        }
        DownloadService downloadService = retrofit.create(DownloadService.class);

        downloadService.download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(responseBody -> {
                    return responseBody.byteStream();
                })
                .observeOn(Schedulers.computation())
                .doOnNext(inputStream -> {
                    // The whole body is written to disk here. The onNext that follows only logs.
                    saveToFile(inputStream, savePath);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        onNextStream((InputStream) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void onNextStream(InputStream inputStream) {
                        Log.i(TAG, "onNext: 成功!");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void cancel() {
        // A disposed CompositeDisposable disposes anything added to it later, so after cancel, a
        // new download on this instance is disposed as soon as it subscribes.
        disposables.dispose();
    }

    private void saveToFile(InputStream inputStream, String savePath) {
        File target = new File(savePath);

        // 文件存在就删除
        if (target.exists()) {
            target.delete();
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(target);

            int b;
            byte[] buffers = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1. Failures are reported to the
            // listener by a fixed exception name rather than the exception message.
            while ((b = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, b);
            }
            inputStream.close();
            outputStream.close();
        } catch (FileNotFoundException e) {
            if (listener != null) {
                listener.onError("FileNotFoundException");
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError("IOException");
            }
        }
    }
}
