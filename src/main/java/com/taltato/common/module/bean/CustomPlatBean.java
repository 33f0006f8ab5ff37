/*
 * Holds a custom platform entry as plain fields: an int id, the platform name, the account nick
 * name and the link.
 */
package com.taltato.common.module.bean;

/**
 * A platform the user added by hand: its name, the account nick name and the account link.
 */
public class CustomPlatBean {

    private int id;
    private String platformName;
    private String nickName;
    /**
     * linkUrl is stored as given; nothing here checks that it is a valid link.
     */
    private String linkUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
