/*
 * One DTO shared by several calls about a video or article. Each call fills only the fields it
 * needs and leaves the rest at null or 0.
 */
package com.taltato.common.module.request;

/**
 * A request about one video or article: collect (flag 1 or -1), comment (content) or a
 * page of its lists (startRow, limit).
 */
public class InstationVideoRequestDTO extends BaseRequestDTO {

    private String videoId;
    /**
     * A String, so the collect direction is set as the text "1" or "-1".
     */
    private String flag;
    private String content;
    private int startRow;
    /**
     * Defaults to 0; nothing here gives it a page size.
     */
    private int limit;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
