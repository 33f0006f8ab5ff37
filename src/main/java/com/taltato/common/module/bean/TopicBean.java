/*
 * Holds one topic as plain fields with getters and setters, and no value is computed or checked
 * here. It nests a PictureInfo and a User, both held by reference and null until set.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.PictureInfo;

/**
 * A topic: its title, cover and counts. clientDataForAndroid is the JSON of where it leads.
 */
public class TopicBean {

    private String id;
    private String name;
    private PictureInfo picture;
    private String context;
    private String showTime;
    /**
     * lookCount and contentCount are ints kept as received; neither is derived from the other or
     * from any list here, and 0 is both the default and a real count.
     */
    private int lookCount;
    private int contentCount;
    private User user;
    /**
     * The String is stored raw and never parsed in this class, so malformed or null text passes
     * through unchanged to whoever reads it.
     */
    private String clientDataForAndroid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getClientDataForAndroid() {
        return clientDataForAndroid;
    }

    public void setClientDataForAndroid(String clientDataForAndroid) {
        this.clientDataForAndroid = clientDataForAndroid;
    }
}
