package io.growing.android.sdk.java_websocket.util;

import java.io.IOException;

/**
 * Replaces the GrowingIO SDK's bundled java_websocket Base64: hands on to the served
 * Java-WebSocket library's Base64 encoder.
 */
public class Base64 {

    public static final int NO_OPTIONS = org.java_websocket.util.Base64.NO_OPTIONS;

    public static String encodeBytes(byte[] source, int options) throws IOException {
        return org.java_websocket.util.Base64.encodeBytes(source, 0, source.length, options);
    }
}
