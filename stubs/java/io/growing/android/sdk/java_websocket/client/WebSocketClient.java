package io.growing.android.sdk.java_websocket.client;

import android.os.Handler;
import android.os.Looper;

import io.growing.android.sdk.java_websocket.handshake.ServerHandshake;

import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;

/**
 * Replaces the GrowingIO SDK's bundled java_websocket WebSocketClient: hands the connection on to
 * the served Java-WebSocket library's client. Its callbacks (open, messages, close, error) are
 * delivered on the main thread, so subclasses may touch views and show toasts from them.
 */
public abstract class WebSocketClient {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final org.java_websocket.client.WebSocketClient mClient;

    public WebSocketClient(URI serverUri) {
        // Every callback below is posted to the main looper, unlike Java-WebSocket, whose client
        // calls these methods on its own connection thread.
        mClient = new org.java_websocket.client.WebSocketClient(serverUri) {
            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Subclasses get an empty handshake object, unlike Java-WebSocket, which
                        // hands on the server's handshake with its status and headers.
                        WebSocketClient.this.onOpen(new ServerHandshake() {
                        });
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.onMessage(message);
                    }
                });
            }

            @Override
            public void onMessage(final ByteBuffer bytes) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.onMessage(bytes);
                    }
                });
            }

            @Override
            public void onClose(final int code, final String reason, final boolean remote) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.onClose(code, reason, remote);
                    }
                });
            }

            @Override
            public void onError(final Exception ex) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.onError(ex);
                    }
                });
            }
        };
    }

    private void post(Runnable callback) {
        mMainHandler.post(callback);
    }

    /**
     * The socket to connect through (for example an unconnected SSL socket); set before connect().
     */
    public void setSocket(Socket socket) {
        mClient.setSocket(socket);
    }

    /**
     * Opens the connection on the library's own thread; onOpen or onError follows.
     */
    public void connect() {
        mClient.connect();
    }

    public void close() {
        mClient.close();
    }

    /**
     * Queues a text frame; the connection must be open.
     */
    public void send(String text) {
        mClient.send(text);
    }

    /**
     * True while the connection is up (opened and not yet closing), which is when frames can be
     * sent.
     */
    public boolean isConnecting() {
        // Answers whether the connection is open, unlike Java-WebSocket's isConnecting, which is
        // true only while the opening handshake is still under way.
        return mClient.isOpen();
    }

    public abstract void onOpen(ServerHandshake handshakedata);

    public abstract void onMessage(String message);

    /**
     * Binary frames are ignored unless a subclass handles them.
     */
    public void onMessage(ByteBuffer bytes) {
    }

    public abstract void onClose(int code, String reason, boolean remote);

    public abstract void onError(Exception ex);
}
