/*
 * Holds a page of OtherCollocation entries over BaseListResponseDTO, so paging values come from
 * that base class.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.OtherCollocation;

import java.util.List;

/**
 * Matches of a tag of a match.
 */
public class MatchDetailTagContentResponseDTO extends BaseListResponseDTO {
    private List<OtherCollocation> list;

    public List<OtherCollocation> getList() {
        return list;
    }

    public void setList(List<OtherCollocation> list) {
        this.list = list;
    }
}
