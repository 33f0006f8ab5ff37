package io.growing.android.sdk.java_websocket.handshake;

/**
 * Replaces the GrowingIO SDK's bundled java_websocket ServerHandshake: the server's answer to the
 * opening handshake, handed to onOpen. Nothing reads its status line, so it carries none.
 */
public interface ServerHandshake {
}
