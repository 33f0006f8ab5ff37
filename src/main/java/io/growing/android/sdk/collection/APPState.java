/*
 * Holds process-wide SDK state: the application context, its package name, the account id, a
 * handler on the main looper, a weak reference to the current activity and an integer-keyed map of
 * string parameters. Callers reach it through getInstance, which returns null until initialize has
 * run. Each initialize call replaces the instance and overwrites the static account id.
 */
package io.growing.android.sdk.collection;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import io.growing.android.sdk.utils.LogUtil;

import java.lang.ref.WeakReference;

public class APPState {

    public static final String TAG = "Growing.APPState";
    private static final Object mInstanceLock = new Object();

    private static APPState sInstance;

    private static String mAccountId = "";

    private static String mSPN;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread, whichever thread
     * built this object.
     */
    private Handler mUIHandler;
    /**
     * Weak so that a destroyed activity can still be garbage-collected; get then yields null.
     */
    private WeakReference<Activity> mCurrentActivity;
    private Context mGlobalContext;
    private SparseArray<String> mCSParams = new SparseArray<>(10);


    public String getSPN() {
        return mSPN;
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    public static String getAccountId() {
        return mAccountId;
    }



    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public Context getGlobalContext() {
        return mGlobalContext;
    }

    private APPState(Context context, String accountId) {
        // Keeping the application context rather than the passed one means holding it does not
        // keep an activity alive.
        mGlobalContext = context.getApplicationContext();
        mSPN = mGlobalContext.getPackageName();
        mAccountId = accountId;
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public static APPState getInstance() {
        return sInstance;
    }

    public static void initialize(Context context, String accountId) {
        sInstance = new APPState(context,accountId);
    }

    /**
     * Checks only Wi-Fi: true when the Wi-Fi network info exists and is connected or connecting. A
     * SecurityException from a missing permission yields false.
     */
    public boolean isWifiOnline() {
        final boolean result;
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) mGlobalContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            result = null != activeNetwork && activeNetwork.isConnectedOrConnecting();
            LogUtil.v(TAG, "ConnectivityManager says we " + (result ? "are" : "are not") + " online");
        } catch (final SecurityException e) {
            LogUtil.v(TAG, "Don't have permission to check connectivity, will assume we are offline");
            return false;
        }

        return result;

    }

    void setCS(int i , String value) {
        mCSParams.put(i,value);
    }

    SparseArray getCS() {
        return mCSParams;
    }





}
