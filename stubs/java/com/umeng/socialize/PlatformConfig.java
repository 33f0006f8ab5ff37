package com.umeng.socialize;

/**
 * Stand-in for Umeng share's PlatformConfig: the platforms' keys are taken and unused, since no
 * share or sign-in platform is available here.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
