/*
 * Holds a page of HotTag entries over ResponseBaseDTO, plus the paging values firstTime,
 * hasNextPage and pageSize.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.HotTag;

import java.util.ArrayList;
import java.util.List;

public class FindHotTagListResponseDTO extends ResponseBaseDTO {

    /**
     * Starts as an empty ArrayList, so getList is non-null unless setList is passed null.
     */
    private List<HotTag> list = new ArrayList<HotTag>();

    public List<HotTag> getList() {
        return list;
    }

    public void setList(List<HotTag> list) {
        this.list = list;
    }

    private String firstTime;

    /**
     * This is a boxed Boolean, so it is null when never set. Unboxing that null into a boolean
     * throws NullPointerException.
     */
    private Boolean hasNextPage;

    private int pageSize;

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
