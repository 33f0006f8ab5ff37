/*
 * Carries the last seen id for four notice streams (other, system, letter and comment), each an
 * int that is 0 until set.
 */
package com.beldador.nothing.module.model.dto.request;

public class GetNoticeRequestDTO extends RequestBaseDTO {
    public int lastOtherNumId;

    public int lastSysNumId;

    public int lastLetterNumId;

    /**
     * The only one of the four kept private; it can be reached only through its getter and setter.
     */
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
