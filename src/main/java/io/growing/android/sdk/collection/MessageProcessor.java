/*
 * Records analytics events from activity lifecycle callbacks and other callers, then hands them to
 * one low-priority background thread that stores them in a local database and uploads them in
 * batches. Every save method turns an event into JSON text and goes through persistEvent, which
 * posts a SAVE_EVENT message. The handler writes the row and then schedules or forces a
 * FLUSH_EVENT, which reads a batch, compresses it and POSTs it. Because one looper handles both
 * messages, database writes and uploads never run at the same time. getInstance returns null until
 * init has been called.
 */
package io.growing.android.sdk.collection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import io.growing.android.sdk.snappy.Snappy;
import io.growing.android.sdk.utils.HttpService;
import io.growing.android.sdk.utils.LogUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MessageProcessor is a singleton instance in whole application
 * life, which is responsible for persisting data and uploading
 * data.
 */
class MessageProcessor implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "Growing.MessageProcessor";
    private static MessageProcessor sInstance;
    private static final Object sInstanceLock = new Object();

    private DBAdapter mDBAdapter;
    private GConfig mGConfig;
    private Context mAppContext;
    private Handler mHandler;
    private NetworkReceiver mNetworkReceiver = new NetworkReceiver();
    private BluetoothReceiver mBluetoothReceiver = new BluetoothReceiver();
    private DeviceUUIDFactory mDeviceUUIDFactory;
    /**
     * Message codes for the background handler. Flush requests are de-duplicated by this code, so
     * the two codes must stay distinct.
     */
    private static final int FLUSH_EVENT = 0;
    private static final int SAVE_EVENT = 1;

    private MessageProcessor(Context context) {
        // Starts the worker thread before creating the handler on its looper, and all saving and
        // uploading runs on this thread. The application context is kept instead of the caller's,
        // so the long-lived singleton never holds an Activity.
        HandlerThread thread = new HandlerThread("Growing.MessageProcessor", Thread
                .MIN_PRIORITY);
        thread.start();
        mHandler = new MessageProcessorHandler(thread.getLooper());
        mAppContext = context.getApplicationContext();
        mDBAdapter = new DBAdapter(mAppContext);
        mGConfig = GConfig.getInstance(mAppContext);

        mDeviceUUIDFactory = new DeviceUUIDFactory(context);
        if (!mGConfig.isLocalMode()) {
        }
    }

    private static GrowingSupportEvent getGrowingSupportEvent() {
        return GrowingSupportEvent.getInstance();
    }

    Handler getHandler() {
        return mHandler;
    }

    /**
     * Creates the singleton once, under the lock. Later calls, with any context, leave the
     * existing instance in place.
     */
    static void init(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new MessageProcessor(context);
            }
        }
    }

    static MessageProcessor getInstance() {
        return sInstance;
    }

    void saveVisit(Activity launcherActivity) {
        persistEvent(EventFactory.obtainVisitEvent(launcherActivity).toString());
    }

    void saveNetwork() {
        org.json.JSONObject jsonObject = EventFactory.obtainNetworkEvent(mAppContext);
        if (jsonObject != null) {
            persistEvent(jsonObject.toString());
        }
    }

    void saveLocation() {
        org.json.JSONObject jsonObject = EventFactory.obtainLocationEvent(mAppContext);
        if (jsonObject != null) {
            persistEvent(jsonObject.toString());
        }
    }

    void saveBluetooth() {
        org.json.JSONObject jsonObject = EventFactory.obtainBluetoothEvent(mAppContext);
        if (jsonObject != null) {
            persistEvent(jsonObject.toString());
        }
    }

    void savePage(Activity page, long ptm) {
        persistEvent(EventFactory.obtainPageEvent(page, ptm).toString());
    }

    void saveImpress(EventFactory.ActionCalculator calc) {
        if (calc != null) {
            org.json.JSONObject jsonObject = calc.obtainImpress();
            if (jsonObject != null) persistEvent(jsonObject.toString());
        }
    }

    void saveClick(String xpath, EventFactory.ActionCalculator calc) {
        if (calc != null) {
            org.json.JSONObject jsonObject = calc.obtainClick(xpath);
            if (jsonObject != null) persistEvent(jsonObject.toString());
        }
    }

    void saveTouch(org.json.JSONArray backup, EventFactory.ActionCalculator calc) {
        if (calc != null) persistEvent(calc.obtainTouch(backup).toString());
    }

    void saveAbsListImpress(EventFactory.AbsListViewImpressCalcModel model, EventFactory.ActionCalculator calc) {
        if(calc != null){
            org.json.JSONObject jsonObject = calc.checkAbsListViewImpress(model);
            if (jsonObject != null)
                persistEvent(jsonObject.toString());
        }

    }

    void saveGrowingSupportEvent() {
        org.json.JSONObject jsonObject = EventFactory.obtainGrowingSupportEvent();
        persistEvent(jsonObject.toString());
    }

    /**
     * Only posts the text to the worker thread, so callers on the main thread do not wait for the
     * database.
     */
    void persistEvent(String jsonStr) {
        LogUtil.d(TAG, "A new event was generated, content: ");
        LogUtil.d(TAG, jsonStr);
        mHandler.obtainMessage(SAVE_EVENT, jsonStr).sendToTarget();
    }

    /**
     * The message is queued behind any SAVE_EVENT messages posted earlier, so those events are
     * stored before the upload reads the database.
     */
    void flush() {
        mHandler.obtainMessage(FLUSH_EVENT).sendToTarget();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SessionManager.enterActivity(activity);


        // isNewSession clears its flag as it reads it, so the visit event is written at most once
        // per session even though enterActivity ran first.
        if (SessionManager.isNewSession(activity)) {
            saveVisit(activity);


        }


    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The same timestamp goes to the page event and to the calculator, which ties the
        // impressions to this page view. The view group found for the activity is handed that same
        // calculator.
        long pagetm = System.currentTimeMillis();

        savePage(activity, pagetm);

        EventFactory.ActionCalculator actionCal = new EventFactory.ActionCalculator(activity, pagetm);

        HookedViewGroup hookedViewGroup = HookedViewGroup.findHookedViewGroup(activity);
        hookedViewGroup.setActionCal(actionCal);
        saveImpress(actionCal);


        getGrowingSupportEvent().appShow();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        getGrowingSupportEvent().appHide();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SessionManager.leaveActivity();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private class MessageProcessorHandler extends Handler {
        MessageProcessorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLUSH_EVENT:
                    // Drops any other pending flush, such as the delayed one armed by saveMessage,
                    // so one upload serves all of them.
                    mHandler.removeMessages(FLUSH_EVENT);
                    uploadData();
                    break;
                case SAVE_EVENT:
                    String jsonStr = (String) msg.obj;
                    saveMessage(jsonStr);
                    break;
            }
            super.handleMessage(msg);
        }

        private void saveMessage(String jsonStr) {
            long result = mDBAdapter.saveEvent(jsonStr);

            // Flushes at once when the value returned by saveEvent is above the bulk size, and
            // always flushes at once in test mode. Otherwise it arms a single delayed flush if
            // none is pending, so a steady stream of saves does not keep pushing the upload back.
            // With a bulk size of 50, a result of 51 flushes now, while 50 waits for the interval.
            if (result > mGConfig.getUploadBulkSize() || mGConfig.isTestMode()) {
                mHandler.sendEmptyMessage(FLUSH_EVENT);
            } else if (!mHandler.hasMessages(FLUSH_EVENT)) {
                mHandler.sendEmptyMessageDelayed(FLUSH_EVENT, mGConfig.getFlushInterval());
            }
        }

        private void uploadData() {
            Pair<String, List<String>> dataModels = mDBAdapter.generateDataString();
            if (dataModels != null) {
                String lastId = dataModels.first;
                List<String> dataStrings = dataModels.second;
                String dataString = "";


                // Each stored row is one event's JSON text, and the parsed objects are gathered
                // into the list that is sent under the key l.
                org.json.JSONArray jsonArray = new org.json.JSONArray();
                // A row that fails to parse is skipped. The rows before and after it are still
                // sent.
                for (String dataStr : dataStrings) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(dataStr);
                        jsonArray.put(jsonObject);
                    } catch (org.json.JSONException e) {

                    }
                }
                // The batch body holds the account id, the device id and the event list. If no row
                // parsed, dataString stays empty.
                if (jsonArray.length() > 0) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    try {
                        jsonObject.put("ai", APPState.getAccountId());
                        jsonObject.put("u", mDeviceUUIDFactory.getDeviceUuid());
                        jsonObject.put("l", jsonArray);

                    } catch (org.json.JSONException e) {
                        LogUtil.d(TAG, "generate data string error", e);
                    }
                    dataString = jsonObject.toString();
                }


                // The body is Snappy-compressed UTF-8, and its compressed length is added to the
                // support event's package size count.
                byte[] compress = Snappy.compress(dataString.getBytes(Charset.forName("UTF-8")));


                MessageProcessor.getGrowingSupportEvent().increasePackageSize(compress.length);

                // The host comes from the growing.server system property when it is set, and the
                // current time is sent as the stm query parameter.
                String uriGrowing = System.getProperty("growing.server", "https://api.collector.example") + "/android/events?stm=" + String.valueOf(System.currentTimeMillis());

                Map<String, String> map = new HashMap<String, String>();
                map.put("Content-Type", "text/plain");
                HttpService httpService = new HttpService.Builder()
                        .uri(uriGrowing)
                        .requestMethod("POST")
                        .headers(map)
                        .body(compress)
                        .build();

                Pair<Integer, String> result = httpService.preformRequest();
                // Only a 200 response cleans up stored events, using the lastId read with this
                // batch. On any other status nothing is removed here, so the rows remain in the
                // database.
                if (result.first == 200) {
                    // delete all data
                    LogUtil.d("Communication", "Message send success: " + dataString);
                    mDBAdapter.cleanupEvents(lastId);
                }
            }
        }
    }
}
