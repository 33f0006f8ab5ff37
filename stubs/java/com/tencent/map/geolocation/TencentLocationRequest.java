package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent map geolocation's TencentLocationRequest: the options of a location
 * request, which the stand-in's single fix does not need.
 */
public class TencentLocationRequest {
    private long interval;
    private boolean allowCache;
    private boolean allowGPS;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
