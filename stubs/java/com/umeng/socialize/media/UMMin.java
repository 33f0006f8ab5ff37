package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's UMMin: a WeChat mini program page to share, with a web page URL for
 * clients that can't open it.
 */
public class UMMin extends BaseMediaObject {
    private final String url;
    private String userName;
    private String path;

    public UMMin(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
