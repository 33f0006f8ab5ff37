/*
 * Superclass of every request DTO shown here, so each request inherits getEventCode and
 * setEventCode and callers can tag any request the same way.
 */
package com.taltato.common.module.request;

/**
 * Base of the request bodies sent to the API. eventCode names the page and action that sent the
 * request (for example "video-comment"), for the server's statistics; it stays null when unset.
 */
public class BaseRequestDTO {

    private String eventCode;

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
