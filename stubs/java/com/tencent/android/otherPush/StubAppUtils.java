package com.tencent.android.otherPush;

import android.content.Context;

/**
 * Stand-in for Tencent XG push's vendor-channel helper: there are no vendor push channels here, so
 * attaching the context does nothing.
 */
public class StubAppUtils {

    public static void attachBaseContext(Context context) {
    }
}
