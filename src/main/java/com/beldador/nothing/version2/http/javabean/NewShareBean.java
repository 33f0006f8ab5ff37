/*
 * Holds the share details a web page supplies: a title, a separate timeline title, a description,
 * an image url and the link. Its fields match ShareBean's title, timelineTitle, context, picUrl
 * and url, but it is Serializable rather than Parcelable and has no path or userName.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * Share content a web page hands to the app.
 */
public class NewShareBean implements Serializable {
    private String title;
    private String timelineTitle;
    private String desc;
    private String imgUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimelineTitle() {
        return timelineTitle;
    }

    public void setTimelineTitle(String timelineTitle) {
        this.timelineTitle = timelineTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
