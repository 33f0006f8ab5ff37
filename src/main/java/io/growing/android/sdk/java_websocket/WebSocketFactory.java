/*
 * Builds a WebSocket for an adapter over an existing socket, given either one protocol draft or a
 * list of drafts.
 */
package io.growing.android.sdk.java_websocket;

import io.growing.android.sdk.java_websocket.drafts.Draft;

import java.net.Socket;
import java.util.List;

public interface WebSocketFactory {
	public WebSocket createWebSocket( WebSocketAdapter adapter, Draft draft, Socket socket);
	public WebSocket createWebSocket( WebSocketAdapter adapter, List<Draft> drafts, Socket socket);
}
