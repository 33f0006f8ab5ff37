/*
 * Holds the same four last-seen counters as GetNoticeRequestDTO, but all of them are private and
 * reached only through their accessors. Each int stays 0 until its setter runs.
 */
package com.beldador.nothing.module.model.dto.request;

public class IsReadMessageRequestDTO extends RequestBaseDTO {
    private int lastOtherNumId;

    private int lastSysNumId;

    private int lastLetterNumId;

    private int lastCommentNumId;

    public int getLastOtherNumId() {
        return lastOtherNumId;
    }

    public int getLastCommentNumId() {
        return lastCommentNumId;
    }

    public void setLastCommentNumId(int lastCommentNumId) {
        this.lastCommentNumId = lastCommentNumId;
    }

    public void setLastOtherNumId(int lastOtherNumId) {
        this.lastOtherNumId = lastOtherNumId;
    }

    public int getLastSysNumId() {
        return lastSysNumId;
    }

    public void setLastSysNumId(int lastSysNumId) {
        this.lastSysNumId = lastSysNumId;
    }

    public int getLastLetterNumId() {
        return lastLetterNumId;
    }

    public void setLastLetterNumId(int lastLetterNumId) {
        this.lastLetterNumId = lastLetterNumId;
    }
}
