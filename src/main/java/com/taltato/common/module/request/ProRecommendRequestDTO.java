/*
 * Holds only the String id of the collection, together with the inherited eventCode.
 */
package com.taltato.common.module.request;

/**
 * Asks for a recommended product collection.
 */
public class ProRecommendRequestDTO extends BaseRequestDTO {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
