/*
 * Carries a list of Product entries with no paging fields beyond whatever ResponseBaseDTO holds.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Product;

import java.util.List;

/**
 * Products like the tagged one.
 */
public class GetSimiliarProdsResponseDTO extends ResponseBaseDTO {
    private List<Product> list;

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }
}
