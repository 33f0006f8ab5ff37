/*
 * Request object holding a byUserId string and a lastNumId.
 */
package com.taltato.common.module.request;

public class RemarkReadRequestDTO extends BaseRequestDTO {

    private String byUserId;
    /**
     * Boxed Long, so it is null until set, which a primitive 0 could not express.
     */
    private Long lastNumId;

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public Long getLastNumId() {
        return lastNumId;
    }

    public void setLastNumId(Long lastNumId) {
        this.lastNumId = lastNumId;
    }
}
