/*
 * Wraps a list of MatchTagBean entries; although it sits in the request package, it extends
 * ResponseBaseDTO.
 */
package com.beldador.nothing.module.model.dto.request;

import com.beldador.nothing.module.model.dto.response.MatchTagBean;
import com.beldador.nothing.module.model.dto.response.ResponseBaseDTO;

import java.util.List;

public class MatchDetailTagListResponseDTO extends ResponseBaseDTO {

    /**
     * Null until setList is called, since no default list is created.
     */
    private List<MatchTagBean> list;

    public List<MatchTagBean> getList() {
        return list;
    }

    public void setList(List<MatchTagBean> list) {
        this.list = list;
    }
}
