/*
 * Carries the id of a match together with an event code. Both are plain Strings that stay null
 * until set, and neither is checked here.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 搭配详情
 */
public class GetDetailMatchRequestDTO extends RequestBaseDTO {
    private String id;
    private String eventCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
