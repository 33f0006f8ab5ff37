/*
 * Serves two calls with one shape. Posting a comment fills discId, content, the optional picture
 * fields and, for a reply, replyId and type. Paging fills discId, startRow and limit. Fields that
 * a call does not use keep their defaults: null for strings and 0 for ints.
 */
package com.taltato.common.module.request;

/**
 * Comments on a post (type 1) or replies to a comment (type 2); also asks for a page of the
 * comments of a post.
 */
public class TopicDetailCommentRequestDTO extends BaseRequestDTO {

    private String discId;
    private String content;
    /**
     * picUrl travels with picWidth and picHeight, so the picture's size is sent beside its url;
     * all three stay unset for a text-only comment.
     */
    private String picUrl;
    private int picWidth;
    private int picHeight;
    /**
     * Belongs with type 2 as the class comment says; nothing in this class ties the two together.
     */
    private String replyId;
    private int type;
    /**
     * startRow and limit describe the wanted page as a start row and a size limit; both are 0 when
     * unset.
     */
    private int startRow;
    private int limit;

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
