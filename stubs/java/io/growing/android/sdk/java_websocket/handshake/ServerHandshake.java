package io.growing.android.sdk.java_websocket.handshake;

/**
 * Replaces the GrowingIO SDK's bundled java_websocket ServerHandshake: the status line of the
 * server's answer to the opening handshake.
 */
public interface ServerHandshake {

    short getHttpStatus();

    String getHttpStatusMessage();
}
