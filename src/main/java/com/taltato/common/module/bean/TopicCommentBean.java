/*
 * Holds one post of a topic with its author, pictures, counts, the current user's praise and
 * collect state, and a list of DiscussDetailComment entries. All members are plain getters and
 * setters, and lists are held by reference, so a caller's later changes show through.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

/**
 * A post (discussion) in a topic. hasPraise is 1 when the current user praised it; hasCollect
 * above 0 when collected.
 */
public class TopicCommentBean {

    private String id;
    private String topicId;
    private String topicName;
    private String summary;
    private String showTime;
    private User user;
    private List<PictureInfo> picList;
    /**
     * The counts are stored as given; setting hasPraise or hasCollect does not change praiseCount
     * or collectCount, so a caller that flips one adjusts the other itself, e.g. praiseCount 9
     * with hasPraise 0 becomes 10 with 1.
     */
    private int praiseCount;
    private int collectCount;
    private int commentCount;
    /**
     * hasPraise and hasCollect are ints rather than booleans, so any value, not only 0 and 1, is
     * accepted as set.
     */
    private int hasPraise;
    private int hasCollect;
    /**
     * isHot and sort are only stored; nothing in this class orders or filters by them.
     */
    private int isHot;
    private int sort;
    /**
     * commentList is null until set and not tied to commentCount, so its size can differ from the
     * count.
     */
    private List<DiscussDetailCommentResponseDTO.DiscussDetailComment> commentList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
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

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<DiscussDetailCommentResponseDTO.DiscussDetailComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<DiscussDetailCommentResponseDTO.DiscussDetailComment> commentList) {
        this.commentList = commentList;
    }
}
