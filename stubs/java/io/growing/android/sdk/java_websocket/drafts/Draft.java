package io.growing.android.sdk.java_websocket.drafts;

/**
 * Replaces the GrowingIO SDK's bundled java_websocket Draft: a protocol version, handed on to the
 * served Java-WebSocket library's drafts.
 */
public abstract class Draft extends org.java_websocket.drafts.Draft {
}
