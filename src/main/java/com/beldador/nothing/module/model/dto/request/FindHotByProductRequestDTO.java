/*
 * Not a BaseListRequestDTO subclass: paging uses startId, the id of the last item loaded, with no
 * startRow or startTime.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Hot list of a product or brand (id); startId is the id of the last one loaded.
 */
public class FindHotByProductRequestDTO extends RequestBaseDTO {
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
