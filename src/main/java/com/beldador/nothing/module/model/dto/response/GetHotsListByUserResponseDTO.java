/*
 * Holds one page of Special entries and a flag for whether more follow.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Special;

import java.util.List;

/**
 * Subjects of a user.
 */
public class GetHotsListByUserResponseDTO extends ResponseBaseDTO {
    private List<Special> list;
    /**
     * False by default, so a response without the flag reads the same as having no next page.
     */
    private boolean hasNextPage;

    public List<Special> getList() {
        return list;
    }

    public void setList(List<Special> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
