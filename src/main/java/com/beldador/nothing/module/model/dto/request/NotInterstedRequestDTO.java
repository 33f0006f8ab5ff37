/*
 * Pairs the businessId of the item to hide with an int type.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 不感兴趣: hides an item (businessId) of the given type from the feed.
 */
public class NotInterstedRequestDTO extends RequestBaseDTO {
    private String businessId;
    /**
     * type is an int, so it reads 0 when setType is never called, while businessId reads null.
     */
    private int type;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
