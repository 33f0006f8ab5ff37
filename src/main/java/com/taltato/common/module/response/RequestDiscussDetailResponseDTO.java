/*
 * Holds the full detail of one post: its topic, author, display time, content blocks, view, praise
 * and collect counts, the current user's praise and collect state, and four share texts. Only
 * fields with getters and setters, and no logic. Every count and state is an int that stays 0
 * until set.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.TopicBean;
import com.taltato.common.module.bean.TopicContentBean;
import com.taltato.common.module.bean.User;

import java.util.List;

/**
 * A post with its blocks, topic, author, counts and share texts. hasPraise is 1 when the
 * current user praised it, hasCollect above 0 when collected.
 */
public class RequestDiscussDetailResponseDTO {

    private String id;
    private TopicBean topic;
    private User user;
    private String showTime;
    /**
     * The getter and setter names follow this field's spelling, so renaming it changes
     * getDetaiList and setDetaiList for every caller. The list order is the order the blocks are
     * stored in.
     */
    private List<TopicContentBean> detaiList;
    /**
     * View, praise and collect counts stay 0 when a response omits them, which cannot be told
     * apart from a real zero.
     */
    private int lookCount;
    private int praiseCount;
    private int collectCount;
    /**
     * Left at 0 when unset, which is not 1, so an omitted value reads as not praised.
     */
    private int hasPraise;
    /**
     * Tested against zero instead of one, so any positive value counts as collected, and 0 or a
     * negative value does not.
     */
    private int hasCollect;
    /**
     * Title, description, picture URL and page URL of the share card. Each is null until set, and
     * nothing here fills a default.
     */
    private String shareTitle;
    private String shareDescription;
    private String sharePictureUrl;
    private String shareUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public List<TopicContentBean> getDetaiList() {
        return detaiList;
    }

    public void setDetaiList(List<TopicContentBean> detaiList) {
        this.detaiList = detaiList;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(int hasPraise) {
        this.hasPraise = hasPraise;
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getSharePictureUrl() {
        return sharePictureUrl;
    }

    public void setSharePictureUrl(String sharePictureUrl) {
        this.sharePictureUrl = sharePictureUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
