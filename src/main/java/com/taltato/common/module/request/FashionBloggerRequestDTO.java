/*
 * Request object carrying a list of item ids to exclude and a topN count.
 */
package com.taltato.common.module.request;

import java.util.List;

public class FashionBloggerRequestDTO extends BaseRequestDTO {

    private List<Integer> excludeItemIds;
    /**
     * Boxed Integer, so it stays null until set rather than defaulting to 0, which lets an unset
     * limit be told apart from zero.
     */
    private Integer topN;


    public List<Integer> getExcludeItemIds() {
        return excludeItemIds;
    }

    public void setExcludeItemIds(List<Integer> excludeItemIds) {
        this.excludeItemIds = excludeItemIds;
    }

    public Integer getTopN() {
        return topN;
    }

    public void setTopN(Integer topN) {
        this.topN = topN;
    }
}
