/*
 * Names a video to start from, a row offset, and whether this is the first page.
 */
package com.taltato.common.module.request;

/**
 * Asks for a page of short videos to play, from the given video on.
 */
public class NativeVideoListRequestDTO extends BaseRequestDTO {

    private String videoId;
    private int startRow;
    /**
     * Defaults to false, so a caller must set it for the opening request to be marked as first.
     */
    private boolean firstRequest;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public boolean isFirstRequest() {
        return firstRequest;
    }

    public void setFirstRequest(boolean firstRequest) {
        this.firstRequest = firstRequest;
    }
}
