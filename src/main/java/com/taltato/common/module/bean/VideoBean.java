/*
 * Plain mutable holder with a getter and setter per field and no checks, so a timeRate outside 0
 * to 1 or a null picUrl is stored as given.
 */
package com.taltato.common.module.bean;

/**
 * A frame of a video shown on the seek bar: its picture and where it lies in the video, as a
 * rate from 0 to 1.
 */
public class VideoBean {

    private String picUrl;
    /**
     * Defaults to 0, the start of the video, until setTimeRate is called.
     */
    private float timeRate;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public float getTimeRate() {
        return timeRate;
    }

    public void setTimeRate(float timeRate) {
        this.timeRate = timeRate;
    }
}
