package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent map geolocation's TencentLocationRequest: the options of a location
 * request, which the stand-in's single fix does not need.
 */
public class TencentLocationRequest {

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
