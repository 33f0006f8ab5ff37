/*
 * Carries the last other-message and system-message numeric ids for a read-status request; both
 * are ints that default to 0 if never set.
 */
package com.beldador.nothing.module.dto.request;

public class IsReadMessageRequestDTO extends RequestBaseDTO {
    private int lastOtherNumId;//用户消息的 用户id
    private int lastSysNumId;//系统消息的用户id

    public int getLastOtherNumId() {
        return lastOtherNumId;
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
}
