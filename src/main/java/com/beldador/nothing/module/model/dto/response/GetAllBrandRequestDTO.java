/*
 * Extends the plain base response and returns a page of Brand entries with its own hasNextPage
 * flag, read through isHasNextPage. GetBrandResponseDTO carries the same Brand type with no flag.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Brand;

import java.util.List;

/**
 * Brands, hot or followed.
 */
public class GetAllBrandRequestDTO extends ResponseBaseDTO {
    private List<Brand> list;
    private boolean hasNextPage;

    public List<Brand> getList() {
        return list;
    }

    public void setList(List<Brand> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
