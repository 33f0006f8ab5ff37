/*
 * Holds one short-video comment as plain fields: its text, display time, an int type, two User
 * references and a current-user flag, each with a getter and setter and no checks.
 */
package com.taltato.common.module.bean;

/**
 * A comment on a short video. type 2 is a reply to reply.
 */
public class ShortVideoCommentBean {

    private String id;
    private String content;
    private String showTime;
    /**
     * type has no named values in this class and defaults to 0, so an unset type reads the same as
     * an explicit 0.
     */
    private int type;
    private User auth;
    /**
     * auth and reply share the User type; either stays null until set, so readers of reply have to
     * allow for null.
     */
    private User reply;
    private boolean currentUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getAuth() {
        return auth;
    }

    public void setAuth(User auth) {
        this.auth = auth;
    }

    public User getReply() {
        return reply;
    }

    public void setReply(User reply) {
        this.reply = reply;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }
}
