/*
 * Holds a page of ProductBox entries with hasNextPage and pageSize over ResponseBaseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.ProductBox;

import java.util.ArrayList;
import java.util.List;

public class FindRecommendSingleSetResponseDTO extends ResponseBaseDTO {

    /**
     * This is a primitive boolean, unlike the Boolean used by the other paged responses here. An
     * unset value therefore reads false and is never null.
     */
    private boolean hasNextPage;
    private int pageSize;

    /**
     * Starts as an empty ArrayList, so getList is non-null until setList is passed null.
     */
    private List<ProductBox> list = new ArrayList<ProductBox>();

    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<ProductBox> getList() {
        return list;
    }

    public void setList(List<ProductBox> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
