package com.zxy.tiny.callback;

/**
 * Replaces Tiny's FileCallback: receives, on the main thread, whether one image was compressed
 * and the path of the compressed file.
 */
public interface FileCallback {
    void callback(boolean isSuccess, String outfile);
}
