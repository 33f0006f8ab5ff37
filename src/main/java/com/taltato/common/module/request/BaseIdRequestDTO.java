/*
 * Adds a single String id to the eventCode every request inherits, for requests that need nothing
 * more.
 */
package com.taltato.common.module.request;

/**
 * A request that names one object by its id.
 */
public class BaseIdRequestDTO extends BaseRequestDTO {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
