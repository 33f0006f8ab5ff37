/*
 * Inherits startRow and startTime and adds its own startId. id names the user, and startId is
 * text.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Dynamics of a user (id); startId is the numId of the last one loaded.
 */
public class FindDynamicListByUserRequestDTO extends BaseListRequestDTO {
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
