package com.umeng.socialize;

/**
 * Stand-in for Umeng share's UMShareConfig: holds the option the app sets.
 */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
        this.needAuthOnGetUserInfo = needAuth;
    }
}
