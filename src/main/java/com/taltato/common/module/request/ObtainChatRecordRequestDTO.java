/*
 * Names the other user and the message id to page from.
 */
package com.taltato.common.module.request;

/**
 * Asks for the chat messages with a user, from message startId on.
 */
public class ObtainChatRecordRequestDTO extends BaseRequestDTO {

    private String byUserId;
    /**
     * A Long, not a long, so it can be left null rather than 0 when no start message is set.
     */
    private Long startId;

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public Long getStartId() {
        return startId;
    }

    public void setStartId(Long startId) {
        this.startId = startId;
    }
}
