/*
 * Returns every Hair in one list with no paging flag; the list is null until set.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Hair;

import java.util.List;

/**
 * All hair styles.
 */
public class GetHairResponseDTO extends ResponseBaseDTO {
    private List<Hair> list;

    public List<Hair> getList() {
        return list;
    }

    public void setList(List<Hair> list) {
        this.list = list;
    }
}
