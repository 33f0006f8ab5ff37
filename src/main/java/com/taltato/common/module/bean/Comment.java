/*
 * Holds one comment or reply as plain fields with no logic: its ids, type, text, display time,
 * author, replied-to user and mentioned users.
 */
package com.taltato.common.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论: type 1 is a comment, otherwise a reply to replyUser; remindUsers are the users mentioned.
 */
public class Comment implements Serializable {
    private String id;
    /**
     * numId is a String here, while BloggerBean keeps its numId as an int.
     */
    private String numId;
    private int type;
    private String content;
    private String showTime;
    /**
     * Serialization only works end to end if User is Serializable too. Writing a comment whose
     * user, replyUser or remindUsers holds a User that is not Serializable throws
     * NotSerializableException.
     */
    private User user;
    private User replyUser;
    /**
     * The getter returns the list itself, not a copy, and the list is null until set.
     */
    private List<User> remindUsers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumId() {
        return numId;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public User getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    public List<User> getRemindUsers() {
        return remindUsers;
    }

    public void setRemindUsers(List<User> remindUsers) {
        this.remindUsers = remindUsers;
    }
}
