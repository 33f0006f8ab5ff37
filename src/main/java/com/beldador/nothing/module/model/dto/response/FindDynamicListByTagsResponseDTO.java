/*
 * Wraps one page of Dynamic entries in a list base response; the list itself is null until set.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Dynamic;

import java.util.List;

/**
 * Dynamics of the selected tags.
 */
public class FindDynamicListByTagsResponseDTO extends BaseListResponseDTO {
    private List<Dynamic> list;

    public List<Dynamic> getList() {
        return list;
    }

    public void setList(List<Dynamic> list) {
        this.list = list;
    }
}
