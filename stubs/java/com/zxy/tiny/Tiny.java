package com.zxy.tiny;

import com.zxy.tiny.core.CompressEngine;

import java.io.File;

/**
 * Replaces the Tiny image compression library (com.zxy.tiny): Tiny.getInstance().source(...)
 * .asFile() or .batchAsFile(), then withOptions and compress or batchCompress. The images are
 * scaled down, turned upright and re-encoded as JPEG on a worker thread.
 */
public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    /**
     * No init(Application) call is needed before use here, unlike Tiny, which wants one first.
     */
    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(String path) {
        return new CompressEngine(new String[]{path});
    }

    public CompressEngine source(File file) {
        return new CompressEngine(new String[]{file.getPath()});
    }

    public CompressEngine source(String[] paths) {
        return new CompressEngine(paths);
    }

    /**
     * How files are compressed: the JPEG quality (0-100).
     */
    public static class FileCompressOptions {
        public int quality = 76;
    }
}
