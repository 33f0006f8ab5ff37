/*
 * Paged SearchByTag results with a hasNextPage flag and a page size. The list starts empty.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.SearchByTag;

import java.util.ArrayList;
import java.util.List;

public class SearchByTagResponseDTO extends ResponseBaseDTO {

	private Boolean hasNextPage;
    private List<SearchByTag> list = new ArrayList<SearchByTag>();
    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }
    
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    /**
     * Returns the boxed value, which is null until setHasNextPage is called, and unboxing that
     * null would throw a NullPointerException.
     */
    public Boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<SearchByTag> getList() {
        return list;
    }

    public void setList(List<SearchByTag> list) {
        this.list = list;
    }
}
