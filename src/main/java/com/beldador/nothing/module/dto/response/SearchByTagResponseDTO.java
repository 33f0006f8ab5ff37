/*
 * Paged response of SearchByTag items with a page size and a next-page flag; the list starts
 * empty.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.version2.http.javabean.SearchByTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取标签下 文章
 */
public class SearchByTagResponseDTO extends ResponseBaseDTO {
private List<SearchByTag> list =new ArrayList<>();


private int pageSize;

	public int getPageSize() {

		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The getter uses an is prefix even though it returns the Boolean wrapper, which is null when
	 * never set.
	 */
	public Boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(Boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	private Boolean hasNextPage;


	public List<SearchByTag> getList() {
		return list;
	}

	public void setList(List<SearchByTag> list) {
		this.list = list;
	}


}
