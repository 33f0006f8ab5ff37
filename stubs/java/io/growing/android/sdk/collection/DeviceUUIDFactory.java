package io.growing.android.sdk.collection;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Replaces the GrowingIO SDK's DeviceUUIDFactory: one id for this device, made the first time
 * from the Android id (or at random when there is none) and kept in the SDK's preferences, so it
 * stays the same across launches.
 */
class DeviceUUIDFactory {

    private static final String PREFS_FILE = "growing_device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    /** The Android id that many devices of one early Android version share. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private final String mDeviceUuid;

    DeviceUUIDFactory(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = !TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)
                    ? UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")))
                    : UUID.randomUUID();
            id = uuid.toString();
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        mDeviceUuid = id;
    }

    String getDeviceUuid() {
        return mDeviceUuid;
    }
}
