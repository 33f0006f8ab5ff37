package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent map geolocation's TencentLocation: a location fix.
 */
public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();
}
