/*
 * Holds a page of Special entries, a next-page flag and the page size.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Special;

import java.util.List;

/**
 * A page of subjects; pageSize comes as text.
 */
public class GetSpecialResponseDTO extends ResponseBaseDTO {
    private List<Special> list;
    private boolean hasNextPage;
    /**
     * Kept as a String, so any numeric use needs parsing, and a null or non-numeric value must be
     * handled there.
     */
    private String pageSize;

    public List<Special> getList() {
        return list;
    }

    public void setList(List<Special> list) {
        this.list = list;
    }

    /**
     * Read through getHasNextPage rather than isHasNextPage.
     */
    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
