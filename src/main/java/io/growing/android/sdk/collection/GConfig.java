/*
 * Builds one process-wide configuration object from the application's manifest meta-data and
 * exposes its settings through getters. getInstance creates the single instance lazily under a
 * lock. readConfig fetches the meta-data Bundle, and the private constructor reads each key, all
 * prefixed with io.growing.android.GConfig., falling back to a default when a key is absent.
 */
package io.growing.android.sdk.collection;

import android.content.Context;
import android.os.Bundle;

import io.growing.android.sdk.utils.Util;

public class GConfig {

    static final String GROWING_VERSION = "0.1";

    private static final String BUNDLE_KEY_PREFIX = "io.growing.android.GConfig.";

    /**
     * This is a static flag, yet the constructor overwrites it from EnableDebugLogging, so it
     * holds true only until the configuration is first read.
     */
    public static boolean DEBUG = true;

    private static GConfig sInstance;
    private static final Object sInstanceLock = new Object();

    private boolean mTestMode;
    private boolean mLocalMode;
    private boolean mEnableTagEdit;
    private int mUploadBulkSize;
    private int mFlushInterval;
    private int mSessionInterval;

    /**
     * Each key is the prefix plus a suffix, e.g. a meta-data entry named
     * io.growing.android.GConfig.UploadBulkSize. Missing keys give 60000 for both intervals, 50
     * for the bulk size and false for every flag.
     */
    private GConfig(Bundle metaBundle) {
        this.DEBUG = metaBundle.getBoolean(BUNDLE_KEY_PREFIX + "EnableDebugLogging", false);
        this.mFlushInterval = metaBundle.getInt(BUNDLE_KEY_PREFIX + "FlushInterval", 60000);
        this.mUploadBulkSize = metaBundle.getInt(BUNDLE_KEY_PREFIX + "UploadBulkSize", 50);
        this.mSessionInterval = metaBundle.getInt(BUNDLE_KEY_PREFIX + "SessionInterval", 60000);
        this.mTestMode = metaBundle.getBoolean(BUNDLE_KEY_PREFIX + "TestMode", false);
        this.mLocalMode = metaBundle.getBoolean(BUNDLE_KEY_PREFIX + "LocalMode", false);
        this.mEnableTagEdit = metaBundle.getBoolean(BUNDLE_KEY_PREFIX + "EnableTagEditor", false);
    }

    public boolean isEnableTagEditor() {
        return mEnableTagEdit;
    }

    boolean isLocalMode() {
        return mLocalMode;
    }

    boolean isTestMode() {
        return mTestMode;
    }

    int getUploadBulkSize() {
        return mUploadBulkSize;
    }

    int getFlushInterval() {
        return mFlushInterval;
    }

    int getSessionInterval() {
        return mSessionInterval;
    }

    /**
     * Only the first caller's context is used to read meta-data; every later call returns the
     * cached instance whatever context it passes.
     */
    public static GConfig getInstance(Context appContext) {
        synchronized (sInstanceLock) {
            if (null == sInstance) {
                sInstance = readConfig(appContext.getApplicationContext());
            }
        }
        return sInstance;
    }

    private static GConfig readConfig(Context appContext) {
        final Bundle configBundle = Util.getMetaData(appContext);
        return new GConfig(configBundle);
    }
}
