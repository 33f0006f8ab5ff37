/*
 * Fixed strings: a prefix for bundle keys, plus the endpoints for event upload, the WebSocket
 * connection and the dashboard.
 */
package io.growing.android.sdk.collection;

public class Constants {
    public static final String BUNDLE_KEY_PREFIX = "io.growing.android.GConfig.";
    public static final String DATA_COLLECT_END_POINT = "https://api.analytics.example/android/events";
    public static final String WS_URL = "wss://www.analytics.example/circle/socket/android";
    public static final String GROWING_END_POINT = "https://dashboard.analytics.example";
}
