package io.growing.android.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Replaces the GrowingIO SDK's Util: reads the application's meta-data (where the SDK's
 * io.growing.android.GConfig.* settings live) and hashes a view for its event path.
 */
public class Util {

    /**
     * The application's meta-data; an empty bundle when it has none or it can't be read, so
     * callers can read their defaults from it.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("Growing.Util", "read meta-data error", e);
        }
        return new Bundle();
    }

    /**
     * The same for a view of the same class, id and text across runs, so a clicked view keeps its
     * path from one session to the next.
     */
    public static int hashView(View view) {
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        return Arrays.hashCode(new Object[]{view.getClass().getName(), view.getId(), text});
    }
}
