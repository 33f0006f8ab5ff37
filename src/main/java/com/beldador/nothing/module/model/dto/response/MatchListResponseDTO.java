/*
 * Carries a list of Dynamic entries with no paging fields of its own beyond ResponseBaseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Dynamic;

import java.util.List;

/**
 * Dynamics of a match ranking.
 */
public class MatchListResponseDTO extends ResponseBaseDTO {
    private List<Dynamic> list;

    public List<Dynamic> getList() {
        return list;
    }

    public void setList(List<Dynamic> list) {
        this.list = list;
    }
}
