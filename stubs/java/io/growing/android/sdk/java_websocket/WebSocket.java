package io.growing.android.sdk.java_websocket;

/**
 * Replaces the GrowingIO SDK's bundled java_websocket WebSocket: one connection, handed on to the
 * served Java-WebSocket library's connection type.
 */
public interface WebSocket extends org.java_websocket.WebSocket {
}
