/*
 * Returns a page of Special entries and whether another page follows.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Special;

import java.util.List;

/**
 * Subjects a user follows.
 */
public class GetDetailResponseDTO extends ResponseBaseDTO {
    private List<Special> list;
    private boolean hasNextPage;

    public List<Special> getList() {
        return list;
    }

    public void setList(List<Special> list) {
        this.list = list;
    }

    /**
     * Read through getHasNextPage, not isHasNextPage as in some of the other list responses.
     */
    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
