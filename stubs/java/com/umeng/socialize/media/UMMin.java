package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's UMMin: a WeChat mini program page to share, with a web page URL for
 * clients that can't open it.
 */
public class UMMin extends BaseMediaObject {

    public UMMin(String url) {
    }

    public void setUserName(String userName) {
    }

    public void setPath(String path) {
    }
}
