/*
 * Returns every Brand in one list with no paging flag; the list is null until set.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Brand;

import java.util.List;

/**
 * All brands.
 */
public class GetBrandResponseDTO extends ResponseBaseDTO {
    private List<Brand> list;

    public List<Brand> getList() {
        return list;
    }

    public void setList(List<Brand> list) {
        this.list = list;
    }
}
