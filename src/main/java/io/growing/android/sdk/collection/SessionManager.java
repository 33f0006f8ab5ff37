/*
 * Counts live activities and decides when a new visit session begins, with all state guarded by
 * one lock. enterActivity starts a session with a fresh id only when no activity is live and the
 * interval has passed since the last stop. isNewSession then reports that once.
 */
package io.growing.android.sdk.collection;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

/**
 * SessionManager is to manage visit sessions of user.
 */
class SessionManager {
    private static long mLastGenerateTime = -1;
    private static int mLiveActivityCounter;
    private static UUID mSessionId = UUID.randomUUID();
    private static final Object mGenerateLock = new Object();
    private static boolean mNewSession = false;

    static UUID generateSessionId(Context context) {
        synchronized (mGenerateLock) {
            return mSessionId;
        }
    }

    static boolean isNewSession(Context context) {
        synchronized (mGenerateLock) {
            boolean generate = mNewSession;
            mNewSession = false;
            return generate;
        }
    }

    static void enterActivity(Activity activity) {
        synchronized (mGenerateLock) {
            // With an interval of 30000 ms and the last stop at 100000, a start at 120000 keeps
            // the session, while a start at 131000 begins a new one. The initial value of -1 makes
            // the first start new.
            if (mLiveActivityCounter <= 0 &&
                    System.currentTimeMillis() > mLastGenerateTime + GConfig.getInstance(activity)
                            .getSessionInterval()) {
                mNewSession = true;
                mSessionId = UUID.randomUUID();
            }
            mLiveActivityCounter++;
        }
    }

    static void leaveActivity() {
        synchronized (mGenerateLock) {
            if (--mLiveActivityCounter <= 0) {
                mLastGenerateTime = System.currentTimeMillis();
            }
        }
    }
}
