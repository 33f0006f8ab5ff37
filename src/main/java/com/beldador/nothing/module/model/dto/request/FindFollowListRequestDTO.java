/*
 * Request body with four text fields. type picks the kind of followed item, and startId marks
 * where the next page starts.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * What a user follows, by type.
 */
public class FindFollowListRequestDTO extends RequestBaseDTO {
    private String id;
    private String userId;
    private String type;
    /**
     * Not a paged subclass: paging rides on startId alone.
     */
    private String startId;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }
}
