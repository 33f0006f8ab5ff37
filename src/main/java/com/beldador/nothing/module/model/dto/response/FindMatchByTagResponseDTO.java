/*
 * Holds a page of FindDynamicByTag entries with the same paging values as
 * FindHotTagListResponseDTO: firstTime, hasNextPage and pageSize.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.FindDynamicByTag;

import java.util.ArrayList;
import java.util.List;

public class FindMatchByTagResponseDTO extends ResponseBaseDTO {

    /**
     * Starts as an empty ArrayList, so getList is non-null until setList is passed null.
     */
    private List<FindDynamicByTag> list = new ArrayList<FindDynamicByTag>();

    public List<FindDynamicByTag> getList() {
        return list;
    }

    public void setList(List<FindDynamicByTag> list) {
        this.list = list;
    }
    /**
     * Package-private, unlike the fields around it, and boxed, so it reads null until set.
     * Unboxing that null throws NullPointerException.
     */
    Boolean hasNextPage;

    private String firstTime;

    private int pageSize;

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
