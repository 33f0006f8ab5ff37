package com.zxy.tiny.core;

/**
 * Part of the replacement for the Tiny image compression library: the chosen sources, compressed
 * one by one (asFile) or as a batch (batchAsFile).
 */
public class CompressEngine {

    private final String[] sources;

    public CompressEngine(String[] sources) {
        this.sources = sources;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(sources[0]);
    }

    public FileBatchCompressEngine batchAsFile() {
        return new FileBatchCompressEngine(sources);
    }
}
