/*
 * Carries one page of Special items on top of ResponseBaseDTO's common fields.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.version2.http.javabean.Special;

import java.util.List;

/**
 * 热门专题: a page of subjects; pageSize comes as text.
 */
public class GetHotsResponseDTO extends ResponseBaseDTO {
    /**
     * Stays null unless set, so check before iterating.
     */
    private List<Special> list;
    /**
     * Text, so it must be parsed before being used as a count.
     */
    private String pageSize;

    public List<Special> getList() {
        return list;
    }

    public void setList(List<Special> list) {
        this.list = list;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
