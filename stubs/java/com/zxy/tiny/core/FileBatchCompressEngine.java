package com.zxy.tiny.core;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

/**
 * Part of the replacement for the Tiny image compression library: compresses several image files
 * in order and reports all results at once on the main thread; one failure fails the batch.
 */
public class FileBatchCompressEngine {

    private final String[] sources;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    FileBatchCompressEngine(String[] sources) {
        this.sources = sources;
    }

    public FileBatchCompressEngine withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    public void batchCompress(final FileBatchCallback callback) {
        FileCompressEngine.run(new Runnable() {
            @Override
            public void run() {
                final String[] outfiles = new String[sources.length];
                boolean success = true;
                for (int i = 0; i < sources.length && success; i++) {
                    outfiles[i] = FileCompressEngine.compressFile(sources[i], options);
                    success = outfiles[i] != null;
                }
                final boolean isSuccess = success;
                FileCompressEngine.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(isSuccess, isSuccess ? outfiles : null);
                        }
                    }
                });
            }
        });
    }
}
