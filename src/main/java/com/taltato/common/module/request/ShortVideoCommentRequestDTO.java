/*
 * Gathers what a comment on a short video needs: the video, the text, and, for replies, the
 * comment and user being answered. It has plain getters and setters only, and nothing here checks
 * that the reply fields agree with type.
 */
package com.taltato.common.module.request;

/**
 * Comments on a short video (type 1) or replies to a comment (type 2).
 */
public class ShortVideoCommentRequestDTO extends BaseRequestDTO {

    private String videoId;
    private String content;
    /**
     * 1 or 2 as the class comment says; it stays 0 if never set.
     */
    private int type;
    /**
     * The three reply fields go with type 2 and stay null unless a caller sets them.
     */
    private String replyId;
    private String replyUserId;
    private String replyUserName;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
}
