/*
 * Holds the id of the user whose list is wanted and a String cursor for paging.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Fans (or follows) of a user; startId is the numId of the last one loaded.
 */
public class GetFansListRequestDTO extends RequestBaseDTO {
    private String id;
    /**
     * startId is a cursor value, not a row count, and it stays null until setStartId is called.
     */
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
