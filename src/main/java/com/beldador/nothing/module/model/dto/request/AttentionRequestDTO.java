/*
 * Request body for follow and unfollow. Both user ids and eventCode are plain text passed along
 * without checks.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 关注/取消关注: userId follows byUserId.
 */
public class AttentionRequestDTO extends RequestBaseDTO {
    /**
     * Swapping userId and byUserId reverses who follows whom.
     */
    private String userId;
    private String byUserId;
    private String eventCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
