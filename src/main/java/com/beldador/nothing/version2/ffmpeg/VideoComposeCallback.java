package com.beldador.nothing.version2.ffmpeg;

/**
 * Callback for an ffmpeg task. onError receives a readable message, not an exception.
 */
public interface VideoComposeCallback {
    void onStart();

    void onProgress(String progress);

    void onError(String errorMsg);
}
