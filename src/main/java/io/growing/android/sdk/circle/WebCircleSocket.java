/*
 * WebSocket client for an editing session, exchanging JSON messages over a TLS connection to a
 * fixed endpoint. start() connects and turns edit mode on. onOpen sends an init message carrying
 * the account id and the spn given to the constructor, then starts a 30-second heartbeat on a
 * single-thread executor. Whenever the server sends the editor-ready msgId, the client answers
 * with a screenshot of the current activity built by ScreenshotInfo. stop() sends a quit message
 * and closes. onClose and onError turn edit mode off and clear sInstance, and onClose also shuts
 * the heartbeat executor down.
 */
package io.growing.android.sdk.circle;

import android.widget.Toast;

import io.growing.android.sdk.collection.APPState;
import io.growing.android.sdk.java_websocket.client.WebSocketClient;
import io.growing.android.sdk.java_websocket.handshake.ServerHandshake;
import io.growing.android.sdk.utils.LogUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

class WebCircleSocket extends WebSocketClient {
    private static final String TAG = "Growing.WebCircleSocket";

    private static final String ANDROID_CLIENT_INIT = "android_client_init";
    private static final String ANDROID_EDITOR_READY = "android_editor_ready";
    private static final String ANDROID_SCREENSHOT_INFO = "android_screenshot_info";
    private static final String ANDROID_QUIT = "android_quit";

    private static final String HEARTBEAT = "heartbeat";

    /**
     * 1000 * 30 ms, that is 30 seconds between heartbeats.
     */
    public static final long HEARTBEAT_INTERVAL = 1000 * 30;

    /**
     * Set to null by onClose and onError.
     */
    private static WebCircleSocket sInstance;
    private static final Object sInstanceLock = new Object();

    /**
     * Volatile so that a change made on one thread, such as in a socket callback, is seen by
     * threads calling start, stop or sendScreenshotMessage.
     */
    private volatile boolean inEditMode;
    /**
     * Used only in the init message; heartbeats read the spn from APPState instead.
     */
    private String mSPN;

    ScheduledExecutorService mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    private Runnable mHeartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeatMessage();
        }
    };

    /**
     * The TLS context is initialised with null arguments, which selects the platform's default key
     * managers, trust managers and random source. Any failure here is only printed, so
     * construction still succeeds.
     */
    WebCircleSocket(String spn) throws URISyntaxException {
        super(new URI("wss://www.circle-service.example/circle/socket/android"));
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            SSLSocketFactory factory = sslContext.getSocketFactory();
            setSocket(factory.createSocket());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.mSPN = spn;
    }

    /**
     * The other methods here call APPState.getInstance() directly rather than through this method.
     */
    protected APPState getAPPState() {
        return APPState.getInstance();
    }

    boolean isInEditMode() {
        return inEditMode;
    }

    void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        sendAndroidInitMessage();
        // The first heartbeat runs 30 s after opening; each later one runs 30 s after the previous
        // one finishes.
        mScheduledExecutor.scheduleWithFixedDelay(mHeartbeatTask, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public void onMessage(String message) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(message);
            // getString throws when "msgId" is missing, and that error is logged. A message with
            // any other msgId is ignored.
            String msgId = jsonObject.getString("msgId");
            if (msgId.equals(ANDROID_EDITOR_READY)) {
                sendScreenshotMessage();
            }
        } catch (JSONException e) {
            LogUtil.d(TAG, "parse message error", e);
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        super.onMessage(bytes);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.d(TAG, "websocket is closed, and reason is: " + reason);
        // leave edit mode and stop the heartbeat
        setInEditMode(false);
        // shutdownNow cancels the heartbeat, and the executor accepts no new tasks afterwards.
        mScheduledExecutor.shutdownNow();
        Toast.makeText(APPState.getInstance().getGlobalContext(),
                "已退出Web圈选", Toast.LENGTH_SHORT).show();
        sInstance = null;
    }

    @Override
    public void onError(Exception ex) {
        LogUtil.d(TAG, "websocket error", ex);
        // make sure the edit mode is clean
        setInEditMode(false);
        sInstance = null;
    }

    /**
     * Acts only when not already in edit mode: it closes a pending connection, reconnects and sets
     * edit mode right away, before the handshake finishes.
     */
    void start() {
        if (!isInEditMode()) {
            if (isConnecting()) {
                close();
            }
            connect();
            setInEditMode(true);
        }
    }

    /**
     * The quit message is sent only while isConnecting() is true; edit mode is cleared in every
     * case.
     */
    void stop() {
        if (isConnecting()) {
            sendQuitMessage();
            close();
        }
        setInEditMode(false);
    }

    void sendAndroidInitMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", ANDROID_CLIENT_INIT);
            // If a put fails, the message is still sent with the keys added up to that point.
            jsonObject.put("ai", APPState.getAccountId());
            jsonObject.put("spn", mSPN);
        } catch (JSONException e) {
            LogUtil.d(TAG, "generate register device message failed.", e);
        }
        send(jsonObject.toString());
    }

    void sendHeartbeatMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", HEARTBEAT);
            jsonObject.put("ai", APPState.getAccountId());
            jsonObject.put("spn", APPState.getInstance().getSPN());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(jsonObject.toString());
    }

    void sendScreenshotMessage() {
        // Both checks must pass; otherwise an editor-ready request produces no reply.
        if (isInEditMode() && isConnecting()) {
            ScreenshotInfo screenshotInfo = new ScreenshotInfo(
                    APPState.getInstance().getCurrentActivity());
            JSONObject jsonObject = screenshotInfo.getScreenShotInfo();
            try {
                // msgId is added to the object from getScreenShotInfo. If the activity was gone,
                // the message carries only msgId.
                jsonObject.put("msgId", ANDROID_SCREENSHOT_INFO);
            } catch (JSONException e) {
                LogUtil.d(TAG, "gen screenshot info message error", e);
            }
            send(jsonObject.toString());
            LogUtil.d(TAG, "send screenshot message");
        }
    }

    void sendQuitMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", ANDROID_QUIT);
        } catch (JSONException e) {
            LogUtil.d(TAG, "gen quit message error", e);
        }
        send(jsonObject.toString());
    }
}
