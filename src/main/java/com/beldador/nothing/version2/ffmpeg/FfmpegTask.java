package com.beldador.nothing.version2.ffmpeg;

/**
 * 处理通用ffmpeg命令
 */
public class FfmpegTask {
    /**
     * Subclasses build the full command line and pass it here together with the output path.
     */
    protected void execute(String command, String savePath, VideoComposeCallback callback) {
        // 默认实现不执行命令
    }
}
