/*
 * Wraps a page of Product entries in a list base response.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Product;

import java.util.List;

/**
 * A page of second-hand (unused) products; list is also read as a field.
 */
public class FindHotUnUsedListReposeDTO extends BaseListResponseDTO {
    public List<Product> list;

    /**
     * Overrides a method of the list base response, so callers holding the base type still get
     * this product list.
     */
    @Override
    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }
}
