package io.growing.android.sdk.java_websocket;

/**
 * Replaces the GrowingIO SDK's bundled java_websocket WebSocketAdapter: the connection listener,
 * handed on to the served Java-WebSocket library's adapter.
 */
public abstract class WebSocketAdapter extends org.java_websocket.WebSocketAdapter {
}
