package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent map geolocation's TencentLocationListener: receives location fixes.
 */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
