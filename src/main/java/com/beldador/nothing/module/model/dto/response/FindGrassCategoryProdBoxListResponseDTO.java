/*
 * Wraps a private List<ProductBox> with a getter and setter over ResponseBaseDTO. The list stays
 * null until setList is called.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.ProductBox;

import java.util.List;

public class FindGrassCategoryProdBoxListResponseDTO extends ResponseBaseDTO {

    private List<ProductBox> list;

    public List<ProductBox> getList() {
        return list;
    }

    public void setList(List<ProductBox> list) {
        this.list = list;
    }
}
