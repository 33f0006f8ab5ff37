/*
 * Paged list of OtherCollocation items, with firstTime, hasNextPage and pageSize as the paging
 * fields.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.OtherCollocation;

import java.util.ArrayList;
import java.util.List;

public class GetOtherCollocationResponseDTO extends ResponseBaseDTO {

	/**
	 * Starts as an empty list, so getList returns non-null until setList replaces it, possibly
	 * with null.
	 */
	private List<OtherCollocation> list = new ArrayList<OtherCollocation>();
	private String firstTime;
	/**
	 * Boxed Boolean, so it stays null when never set, and unboxing it in a condition would then
	 * throw.
	 */
	private Boolean hasNextPage;
	private int pageSize;

	public List<OtherCollocation> getList() {
		return list;
	}

    public void setList(List<OtherCollocation> list) {
        this.list = list;
    }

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
