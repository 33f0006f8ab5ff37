package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Tencent map geolocation's TencentLocationManager. There is no location device here:
 * a request reports, once and on the main thread, the fix given by the system property
 * "tencent.location" ("latitude,longitude", e.g. -Dtencent.location=31.2304,121.4737), or an error
 * with no location when it is unset or unreadable.
 */
public class TencentLocationManager {
    private static final String PROPERTY_LOCATION = "tencent.location";
    private static final int ERROR_NO_LOCATION = 1;

    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new HashSet<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        listeners.add(listener);
        // Only onLocationChanged is ever called here, unlike the Tencent SDK, which also reports
        // provider status through onStatusUpdate.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                Fix fix = Fix.fromSetting(System.getProperty(PROPERTY_LOCATION));
                if (fix == null) {
                    listener.onLocationChanged(null, ERROR_NO_LOCATION, "no location set");
                } else {
                    listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;

        Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        static Fix fromSetting(String value) {
            if (value == null) {
                return null;
            }
            String[] parts = value.split(",");
            if (parts.length != 2) {
                return null;
            }
            try {
                return new Fix(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }
    }
}
