/*
 * Holds a page of Product entries over BaseListResponseDTO, with paging values inherited from that
 * base class.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Product;

import java.util.List;

/**
 * Official products.
 */
public class QueryOfficailProductResponseDTO extends BaseListResponseDTO {
    private List<Product> list;

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }
}
