package io.growing.android.sdk.collection;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import io.growing.android.sdk.acra.ACRA;
import io.growing.android.sdk.acra.ACRAConfiguration;
import io.growing.android.sdk.acra.ACRAConfigurationException;
import io.growing.android.sdk.acra.ReportingInteractionMode;
import io.growing.android.sdk.acra.sender.HttpSender;
import io.growing.android.sdk.circle.CircleManager;
import io.growing.android.sdk.utils.LogUtil;
import io.growing.android.sdk.utils.PermissionUtil;
import io.growing.android.sdk.utils.Util;

public class Growing {

    private static final String TAG = "Growing.Growing";

    private static Growing sInstance = null;
    private static final Object sInstanceLock = new Object();

    // Web editor
    private CircleManager mCircleManager;
    public static CircleManager mTestCircleManager;

    // Message process
    private MessageProcessor mMessageProcessor;


    static APPState getAPPState() {
        return APPState.getInstance();
    }

    /**
     * Start Growing tracing with specified context and account id
     *
     * @param context   The application context you are tracking
     * @param accountId The project account id generated from Growing system
     * @return The shared instance of the Growing library, or null on devices
     * below API level 14.
     */
    public static Growing startTracing(Context context, String accountId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LogUtil.e(TAG, "Growing is not support this device which version less than Ice Cream Sandwich");
            return null;
        }

        if (context == null || TextUtils.isEmpty(accountId)) {
            LogUtil.e(TAG, "start Growing auto tracing need a context and token");
        }

        // check permission
        if (!PermissionUtil.hasInternetPermission(context)) {
            LogUtil.e(TAG, "Growing need to access internet, Pls add the INTERNET" +
                    " and ACCESS_NETWORK_STATE permission to your app");
        }

        synchronized (sInstanceLock) {
            if (null == sInstance) {
                sInstance = new Growing(context, accountId);
            }
        }
        return sInstance;
    }

    /**
     * Start Growing tracing with the specified context, reading the account id
     * from the application's meta-data
     *
     * @param context The application context you are tracking
     * @return The shared instance of the Growing library, or null on devices
     * below API level 14.
     */
    public static Growing startTracing(Context context) {
        String accountId = Util.getMetaData(context).getString("io.growing.android.GConfig.AccountId");
        return startTracing(context, accountId);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Growing(Context context, String accountId) {
        Context appContext = context.getApplicationContext();

        APPState.initialize(appContext, accountId);

        ACRAConfiguration config = new ACRAConfiguration();
        try {
            config.setMode(ReportingInteractionMode.SILENT);
            config.setReportType(HttpSender.Type.JSON);
            // The setting growing.server (a system property) points the SDK's reports at another server
            config.setFormUri(System.getProperty("growing.server", "https://api.collector.example") + "/android/events");
        } catch (ACRAConfigurationException e) {
            e.printStackTrace();
        }

        ACRA.init((Application) appContext, config);
        ACRA.getErrorReporter().putCustomData("ACCOUNT_ID", APPState.getAccountId());
        GConfig gConfig = GConfig.getInstance(appContext);

        // Process Message
        MessageProcessor.init(appContext);
        mMessageProcessor = MessageProcessor.getInstance();

        ((Application) appContext).registerActivityLifecycleCallbacks(mMessageProcessor);

        if (gConfig.isEnableTagEditor()) {
            mCircleManager = new CircleManager();
            mTestCircleManager = mCircleManager;
            ((Application) appContext).registerActivityLifecycleCallbacks(mCircleManager);
        }
    }

    /**
     * Do flush manually, can not use too many, avoid flushing caching frequently
     */
    public void flush() {
        mMessageProcessor.flush();
    }

    /**
     * Setting the CS1's value of current session
     *
     * @param key   The name of CS1
     * @param value The value of CS1
     */
    public static void setCS1(String key, String value) {
        getAPPState().setCS(0, key + ":" + value);
    }

    /**
     * Setting the CS2's value of current session
     *
     * @param key   The name of CS2
     * @param value The value of CS2
     */
    public static void setCS2(String key, String value) {
        getAPPState().setCS(1, key + ":" + value);
    }

    /**
     * Setting the CS3's value of current session
     *
     * @param key   The name of CS3
     * @param value The value of CS3
     */
    public static void setCS3(String key, String value) {
        getAPPState().setCS(2, key + ":" + value);
    }

    /**
     * Setting the CS4's value of current session
     *
     * @param key   The name of CS4
     * @param value The value of CS4
     */
    public static void setCS4(String key, String value) {
        getAPPState().setCS(3, key + ":" + value);
    }

    /**
     * Setting the CS5's value of current session
     *
     * @param key   The name of CS5
     * @param value The value of CS5
     */
    public static void setCS5(String key, String value) {
        getAPPState().setCS(4, key + ":" + value);
    }

    /**
     * Setting the CS6's value of current session
     *
     * @param key   The name of CS6
     * @param value The value of CS6
     */
    public static void setCS6(String key, String value) {
        getAPPState().setCS(5, key + ":" + value);
    }

    /**
     * Setting the CS7's value of current session
     *
     * @param key   The name of CS7
     * @param value The value of CS7
     */
    public static void setCS7(String key, String value) {
        getAPPState().setCS(6, key + ":" + value);
    }

    /**
     * Setting the CS8's value of current session
     *
     * @param key   The name of CS8
     * @param value The value of CS8
     */
    public static void setCS8(String key, String value) {
        getAPPState().setCS(7, key + ":" + value);
    }

    /**
     * Setting the CS9's value of current session
     *
     * @param key   The name of CS9
     * @param value The value of CS9
     */
    public static void setCS9(String key, String value) {
        getAPPState().setCS(8, key + ":" + value);
    }

    /**
     * Setting the CS10's value of current session
     *
     * @param key   The name of CS10
     * @param value The value of CS10
     */
    public static void setCS10(String key, String value) {
        getAPPState().setCS(9, key + ":" + value);
    }

}
