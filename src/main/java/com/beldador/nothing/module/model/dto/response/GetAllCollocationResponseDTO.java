/*
 * Wraps one page of AllCollocation entries in a list base response; the list is null until set, so
 * check it before use.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.AllCollocation;

import java.util.List;

/**
 * A page of the home feed.
 */
public class GetAllCollocationResponseDTO extends BaseListResponseDTO {
    private List<AllCollocation> list;

    public List<AllCollocation> getList() {
        return list;
    }

    public void setList(List<AllCollocation> list) {
        this.list = list;
    }
}
