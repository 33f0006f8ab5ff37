/*
 * Holds a page of RecommendUser entries and a next-page flag.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.RecommendUser;

import java.util.List;

/**
 * Fans or follows of a user.
 */
public class GetRecommendUserResponseDTO extends ResponseBaseDTO {
    private List<RecommendUser> list;
    private boolean hasNextPage;

    public List<RecommendUser> getList() {
        return list;
    }

    public void setList(List<RecommendUser> list) {
        this.list = list;
    }

    /**
     * Named getHasNextPage, not isHasNextPage as in several sibling DTOs, so callers must use this
     * name; false when the flag is absent.
     */
    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
