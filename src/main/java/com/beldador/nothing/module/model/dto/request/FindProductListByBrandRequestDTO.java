/*
 * Adds the brand id to the inherited startRow and startTime paging fields.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Products of a brand.
 */
public class FindProductListByBrandRequestDTO extends BaseListRequestDTO {
    private String brandId;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
