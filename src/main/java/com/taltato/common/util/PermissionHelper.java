/*
 * Each helper serves one activity and one callback for its whole life and keeps no record of
 * pending requests. A result forwarded to onRequestPermissionsResult is therefore judged only by
 * its grant array and reported under the code it carries. Every request that shows the dialog
 * needs the activity to forward its result, or it is never reported.
 */
package com.taltato.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for one activity and reports through the callback, with the
 * request code, once all of them are granted. Permissions held already are reported at once;
 * the others are asked from the user, and the activity hands the answer back through
 * onRequestPermissionsResult. A refusal reports nothing.
 */
public class PermissionHelper {

    /**
     * Told when every permission of a request is granted.
     */
    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
    }

    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestPermissions(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the permissions not yet held are asked for, so the system dialog never shows
            // one that is already granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted(requestCode);
        } else {
            // The system hands requestCode back unchanged to the activity's result method, which
            // is how the later report names its request.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void requestPermission(int requestCode, String permission) {
        requestPermissions(requestCode, permission);
    }

    /**
     * To be called from the activity's onRequestPermissionsResult with its arguments.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty arrays arrive when the request was interrupted before the user answered, and then
        // nothing is reported.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // One refusal stops the loop, so [GRANTED, DENIED] reports nothing.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        granted(requestCode);
    }

    private void granted(int requestCode) {
        if (callback != null) {
            callback.onPermissionGranted(requestCode);
        }
    }
}
