/*
 * Paged response for collocation items: the list starts empty, while firstTime, hasNextPage and
 * pageSize carry the paging cursor, flag and size.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.version2.http.javabean.OtherCollocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取搭配文章视频集合 包括（首页 视频搭配列表）
 */
public class GetOtherCollocationResponseDTO extends ResponseBaseDTO {
	private List<OtherCollocation> list = new ArrayList<OtherCollocation>();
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

	/**
	 * hasNextPage is a Boolean wrapper and stays null when never set; unboxing it then throws
	 * NullPointerException.
	 */
	public Boolean getHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(Boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	/**
	 * pageSize is an int, so an unset value reads as 0.
	 */
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
