/*
 * Holds a page of Product entries, with paging values taken from BaseListResponseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Product;

import java.util.List;

/**
 * A page of 种草 products.
 */
public class SeedGrassListResponseDTO extends BaseListResponseDTO {
    private List<Product> list;

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }
}
