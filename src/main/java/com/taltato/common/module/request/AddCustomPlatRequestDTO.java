/*
 * Carries the name, nick name and link of a platform account, plus an optional id, on top of the
 * inherited eventCode.
 */
package com.taltato.common.module.request;

/**
 * Adds a hand-made platform account, or edits it when id is set.
 */
public class AddCustomPlatRequestDTO extends BaseRequestDTO {

    /**
     * Integer, not int, so it can stay null for a new account; an int would default to 0 and could
     * not tell the two cases apart.
     */
    private Integer id;
    private String platformName;
    private String nickName;
    private String linkUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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
