/*
 * Paged response of HotTag entries together with the first item's time, a next-page flag and the
 * page size; the list starts empty rather than null.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.version2.http.javabean.HotTag;

import java.util.ArrayList;
import java.util.List;

public class FindHotTagListResponseDTO extends ResponseBaseDTO {
	private List<HotTag> list = new ArrayList<HotTag>();
	/**
	 * 分页 使用第一条数据的时间
	 */
	private String firstTime;
	/**
	 * 是否有下一页
	 */
	private Boolean hasNextPage;
	/**
	 * 分页 数量
	 */
	private int pageSize;

	public List<HotTag> getList() {
		return list;
	}

	public void setList(List<HotTag> list) {
		this.list = list;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

	/**
	 * Returns the Boolean wrapper, which is null when it was never set, so check it before
	 * unboxing.
	 */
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
