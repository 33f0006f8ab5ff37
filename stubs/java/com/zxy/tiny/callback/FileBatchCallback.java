package com.zxy.tiny.callback;

/**
 * Replaces Tiny's FileBatchCallback: receives, on the main thread, whether every image of a batch
 * was compressed and the compressed files' paths in the order of the sources.
 */
public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfiles);
}
