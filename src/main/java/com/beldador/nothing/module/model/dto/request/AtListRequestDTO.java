/*
 * id names whose list is asked for. startId, the numId of the last user shown, moves the page
 * forward and is sent as text.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Users that can be mentioned (@): startId is the numId of the last user loaded.
 */
public class AtListRequestDTO extends RequestBaseDTO {
    private String id;
    private String startId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }
}
