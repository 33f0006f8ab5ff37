package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface: the intent names that JPush broadcasts to the app's
 * receivers. No JPush service is reachable and nothing registers with it, so the device has no
 * registration ID (an empty string).
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * Fixed value here; JPush returns the device's registration ID.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
