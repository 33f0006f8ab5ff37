/*
 * Holds one page of tag-matched dynamic entries together with paging data: pageSize, firstTime and
 * a nullable hasNextPage Boolean.
 */
package com.beldador.nothing.version2.http.javabean;

import java.util.ArrayList;
import java.util.List;

public class FindMatchByTagDynamic {
	private int pageSize;
	private String firstTime;
	Boolean hasNextPage;
	private List<FindDynamicByTag> list;

	public FindMatchByTagDynamic() {
		// list starts empty rather than null, so getList returns a usable list unless setList
		// passes null.
		list = new ArrayList<FindDynamicByTag>();
	}

	public List<FindDynamicByTag> getList() {
		return list;
	}

	public void setList(List<FindDynamicByTag> list) {
		this.list = list;
	}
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
