/*
 * Downloads a URL to a local file on a new thread and reports progress, completion or failure to a
 * DownloadListener through a Handler. The no-arg Handler binds to the Looper of the thread that
 * constructs the downloader, so listener calls run there and not on the worker thread. The worker
 * and the handler share the progress, cancelled, downloading and finished fields. start launches a
 * transfer only while downloading is false, and cancel just sets a flag that the worker checks
 * between chunks.
 */
package com.beldador.nothing.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_FAILED = 3;

    // url for file to downloader
    String url;

    // file path
    String filePath;

    private int progress = 0;
    private int maxProgress = 100;
    private boolean cancelled = false;
    private boolean downloading = false;
    private boolean finished = false;

    DownloadListener listener;

    private Handler handler = new Handler() {

        // Remembers the last percentage reported, so onProgress fires only when it changes. Most
        // 1024-byte chunks of a large file fall within the same percent.
        int lastProgress = -1;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (lastProgress != progress) {
                        lastProgress = progress;
                        listener.onProgress(maxProgress, progress);
                    }
                    break;
                case MSG_COMPLETE:
                    // Set on the handler thread just before onComplete, so isFinished turns true
                    // only once the completion message is handled.
                    finished = true;
                    listener.onComplete();
                    break;
                case MSG_FAILED:
                    listener.onError();
                    break;
            }
        }
    };

    public FileDownloader(String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    public void start() {
        if (!downloading) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloading = true;
                        URL myUrl = new URL(url);

                        HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
                        conn.connect();

                        int fileSize = conn.getContentLength();
                        InputStream is = conn.getInputStream();

                        File file = new File(filePath);
                        FileOutputStream fos = new FileOutputStream(file);

                        int length;
                        int downloadSize = 0;
                        byte[] buffer = new byte[1024];
                        boolean stopDownload = false;

                        while (true) {
                            length = is.read(buffer);
                            downloadSize += length;

                            // Example: 512 of 2048 bytes gives (512/2048)*100 = 25. The float cast
                            // avoids integer division, which would give 0 until the whole file had
                            // arrived.
                            progress = (int) (((float) downloadSize / fileSize) * 100);
                            handler.sendEmptyMessage(MSG_PROGRESS);

                            if (length > 0) {
                                fos.write(buffer, 0, length);
                            } else {
                                // download finish.
                                break;
                            }

                            // The flag is checked only after a chunk is written. A cancelled
                            // download keeps its partial file and sends neither onComplete nor
                            // onError.
                            if (cancelled) {
                                stopDownload = true;
                                break;
                            }

                        }
                        fos.close();
                        is.close();
                        downloading = false;

                        if (!stopDownload) {
                            handler.sendEmptyMessage(MSG_COMPLETE);
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_FAILED);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_FAILED);
                    }
                    // Cleared on every way out of run, including after an exception, so
                    // isDownloading reports false once the thread ends.
                    downloading = false;
                }
            }).start();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isFinished() {
        return finished;
    }

    public interface DownloadListener {

        void onComplete();

        void onProgress(int max, int progress);

        void onError();
    }
}
