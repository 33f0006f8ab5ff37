package io.growing.android.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Replaces the GrowingIO SDK's PermissionUtil: tells whether the app holds the permissions that
 * the SDK's features need.
 */
public class PermissionUtil {

    /**
     * Uploading needs both INTERNET and ACCESS_NETWORK_STATE.
     */
    public static boolean hasInternetPermission(Context context) {
        return has(context, Manifest.permission.INTERNET)
                && has(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static boolean hasNetworkStatePermission(Context context) {
        return has(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static boolean hasVibratorPermission(Context context) {
        return has(context, Manifest.permission.VIBRATE);
    }

    /**
     * Either the fine or the coarse location permission is enough.
     */
    public static boolean hasLocationPermission(Context context) {
        return has(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || has(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasBluetoothPermission(Context context) {
        return has(context, Manifest.permission.BLUETOOTH);
    }

    private static boolean has(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
