/*
 * ResponseBody wrapper that passes the type and length through and counts bytes as the body is
 * read. Each read reports the running percentage to the listener when the length is known, and the
 * end of the stream triggers onComplete. The callbacks run on whatever thread consumes the body.
 */
package com.beldador.nothing.version2.http.download;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private ProgressListener listener;
    /**
     * Created once and cached, so every caller shares one counting source and no bytes are counted
     * twice.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    /**
     * Without a listener, no callbacks fire until setListener is called.
     */
    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // The end of the stream returns -1, which must not be added to the total.
                bytesRead += (read != -1 ? read : 0);
                // The length is asked of the wrapped body on every read.
                long length = responseBody.contentLength();
                // Percent is bytesRead * 100 / length. For example, 512 of 2048 bytes gives 25. An
                // unknown (-1) or empty (0) length reports no percent.
                if (length > 0) {
                    Log.e("download", "read: " + (int) (bytesRead * 100 / length));
                }
                if (listener != null) {
                    if (read != -1) {
                        if (length > 0) {
                            listener.onProgress((int) (bytesRead * 100 / length));
                        }
                    } else {
                        // Fires on each read that returns -1, not on close.
                        listener.onComplete();
                    }
                }
                return read;
            }
        };
    }
}
