/*
 * Names the video by bizId and gives the row where the page of its comments starts.
 */
package com.taltato.common.module.request;

/**
 * Asks for a page of the comments on a video (bizId).
 */
public class VideoCommentRequestDTO extends BaseRequestDTO {

    private String bizId;
    /**
     * Left unset, it is 0.
     */
    private int startRow;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
