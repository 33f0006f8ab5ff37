/*
 * Holds only the user id to look up, together with the inherited eventCode.
 */
package com.taltato.common.module.request;

/**
 * Asks for the identity of a chat partner.
 */
public class CheckIdentifyRequestDTO extends BaseRequestDTO {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
