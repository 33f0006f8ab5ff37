/*
 * Carries the id of the praised item, a userId and an eventCode. All three are Strings that stay
 * null until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 喜欢，点赞
 */
public class PraiseRequestDTO extends RequestBaseDTO {
    private String id;
    /**
     * userId travels separately from id, so a single praise request names both an item and a user.
     */
    private String userId;
    private String eventCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
