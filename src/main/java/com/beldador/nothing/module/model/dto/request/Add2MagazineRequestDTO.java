/*
 * Request body for adding one product to several magazines. It holds the product id, a list of
 * magazine ids, an int type code and an event code for statistics.
 */
package com.beldador.nothing.module.model.dto.request;

import java.util.List;

/**
 * 添加款到杂志
 */
public class Add2MagazineRequestDTO extends RequestBaseDTO {
    //    商品id
    private String businessId;
    //    杂志ID
    private List<String> magazineIds;

    private int type;

    /**
     * The page the product was collected from, for the statistics, e.g. "detail-collect".
     */
    private String eventCode;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public List<String> getMagazineIds() {
        return magazineIds;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this request.
     */
    public void setMagazineIds(List<String> magazineIds) {
        this.magazineIds = magazineIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
