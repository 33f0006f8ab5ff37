/*
 * Wraps one page of Magazine entries in a list base response; the list is null until set.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Magazine;

import java.util.List;

/**
 * A page of magazines.
 */
public class FindHotListByFindDTO extends BaseListResponseDTO {
    private List<Magazine> list;

    public List<Magazine> getList() {
        return list;
    }

    public void setList(List<Magazine> list) {
        this.list = list;
    }
}
