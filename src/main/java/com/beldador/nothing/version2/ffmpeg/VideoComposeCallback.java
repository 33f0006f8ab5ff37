package com.beldador.nothing.version2.ffmpeg;

/**
 * Callback for an ffmpeg task. onFailure receives a readable message, not an exception.
 */
public interface VideoComposeCallback {
    void onStart();

    void onSuccess(String outputPath);

    void onFailure(String errorMsg);
}
