/*
 * Carries the dynamic item's id and a start id for paging its comment list; both stay null until
 * their setters run.
 */
package com.beldador.nothing.module.dto.request;

/**
 * 获取搭配评论列表
 */
public class CommentListRequestDTO extends RequestBaseDTO {

	private String dynamicId;
	private String startId;
	public String getDynamicId() {
		return dynamicId;
	}
	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}
	public String getStartId() {
		return startId;
	}
	public void setStartId(String startId) {
		this.startId = startId;
	}

}
