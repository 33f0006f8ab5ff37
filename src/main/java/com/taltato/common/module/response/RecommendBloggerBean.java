/*
 * Holds one recommendable user's id, name, avatar address and description, along with an int
 * follow state and a boolean heading flag, so heading rows and user rows can share one list type.
 */
package com.taltato.common.module.response;

/**
 * A blogger recommended to follow. isAttention is 1 when not followed, 2 or 3 when followed;
 * isTitle marks the heading row put before the list.
 */
public class RecommendBloggerBean {

    private String userId;
    private String userName;
    private String userHeadUrl;
    private String description;
    /**
     * Any int is accepted; values outside those the class comment lists are stored as they come.
     */
    private int isAttention;
    /**
     * Defaults to false, so only rows explicitly marked through setIsTitle act as headings.
     */
    private boolean isTitle;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }
}
