/*
 * Holds one feed entry as plain fields with getters and setters and no logic: a title, two
 * pictures, the publishing blogger, a display time and several counters. Nothing checks or derives
 * a value, so every field holds what was last set, or null or 0 if it never was set.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.PictureInfo;

/**
 * A video or article (type) in the attention and choiceness feeds. isCollect is 1 when the current
 * user has collected it and -1 otherwise.
 */
public class AttentionVideoBean {

    private String id;
    private String title;
    private PictureInfo picture;
    private PictureInfo secondPicture;
    private BloggerBean blogger;
    /**
     * showTime is kept as the text to show, not as a time value, and it is never parsed here.
     */
    private String showTime;
    private int type;
    private int collectCount;
    private int commCount;
    private int proCount;
    /**
     * Before it is set, isCollect is 0, which is neither 1 nor -1. Code that tests for -1 and code
     * that tests for "not 1" will therefore disagree on a bean that was never filled.
     */
    private int isCollect;
    private int videoLength;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public PictureInfo getSecondPicture() {
        return secondPicture;
    }

    public void setSecondPicture(PictureInfo secondPicture) {
        this.secondPicture = secondPicture;
    }

    public BloggerBean getBlogger() {
        return blogger;
    }

    public void setBlogger(BloggerBean blogger) {
        this.blogger = blogger;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCommCount() {
        return commCount;
    }

    public void setCommCount(int commCount) {
        this.commCount = commCount;
    }

    public int getProCount() {
        return proCount;
    }

    public void setProCount(int proCount) {
        this.proCount = proCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }
}
