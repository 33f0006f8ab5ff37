/*
 * Holds a page of HotListTag entries with firstTime, hasNextPage and pageSize over
 * ResponseBaseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.HotListTag;

import java.util.ArrayList;
import java.util.List;

public class FindMoreHotListResponseDTO extends ResponseBaseDTO {

    /**
     * Starts as an empty ArrayList, so getList is non-null until setList is passed null.
     */
    private List<HotListTag> list = new ArrayList<HotListTag>();

    public List<HotListTag> getList() {
        return list;
    }

    public void setList(List<HotListTag> list) {
        this.list = list;
    }
    private Boolean hasNextPage;

    private String firstTime;

    /**
     * Primitive int, so it reads 0 rather than null when the value was never set.
     */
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
