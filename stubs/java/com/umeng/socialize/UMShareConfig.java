package com.umeng.socialize;

/**
 * Stand-in for Umeng share's UMShareConfig: the option the app sets, which no sign-in here uses.
 */
public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
    }
}
