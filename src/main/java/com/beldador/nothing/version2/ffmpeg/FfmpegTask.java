package com.beldador.nothing.version2.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 处理通用ffmpeg命令
 */
public class FfmpegTask {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Subclasses build the full command line and pass it here together with the output path. The
     * command runs on the calling thread (the callers start a thread for it): its words, split at
     * spaces, are the ffmpeg program and its arguments. The callback hears on the main thread:
     * onStart, then onSuccess with savePath when ffmpeg exits with 0, else onFailure.
     */
    protected void execute(String command, String savePath, final VideoComposeCallback callback) {
        MAIN.post(callback::onStart);
        boolean done = false;
        try {
            Process process = new ProcessBuilder(command.trim().split("\\s+"))
                    .redirectErrorStream(true)
                    .start();
            // ffmpeg writes its progress to the merged output; it is read to the end so that the
            // process never blocks on a full pipe.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (reader.readLine() != null) {
            }
            reader.close();
            done = process.waitFor() == 0;
        } catch (IOException e) {
            // no ffmpeg to run, or its output broke off: reported as a failure below
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (done) {
            MAIN.post(() -> callback.onSuccess(savePath));
        } else {
            MAIN.post(() -> callback.onFailure("视频处理失败"));
        }
    }
}
