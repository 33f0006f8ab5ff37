/*
 * Carries a magazine id and the comment text, plus reply fields naming the comment and the user
 * being answered. For a plain comment, the reply fields are left null.
 */
package com.taltato.common.module.request;

/**
 * Comments on a magazine, or replies to a comment when type is 2.
 */
public class CommentMagazineRequestDTO extends BaseRequestDTO {

    private String magazineId;
    private String content;
    /**
     * replyId, replyUserId and replyUserName together identify the comment being answered and its
     * author.
     */
    private String replyId;
    private String replyUserId;
    private String replyUserName;
    /**
     * An int that defaults to 0, so a request whose type is not set to 2 is not a reply.
     */
    private int type;

    public String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
