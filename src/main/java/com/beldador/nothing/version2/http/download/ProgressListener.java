/*
 * Download events. onProgress gets a percentage of the known content length.
 */
package com.beldador.nothing.version2.http.download;

/**
 * 下载进度监听器
 */
public interface ProgressListener {
    void onStart();

    void onProgress(int progress);

    void onError(String error);

    void onComplete();
}
