/*
 * Carries a banner id and a paging start id for a banner-matching request; both fields stay null
 * until their setters run.
 */
package com.beldador.nothing.module.dto.request;

/**
 * 获取广告请求信息
 */
public class BannerMatchRequestDTO extends RequestBaseDTO {

	private String bannerId;
	private String startId;
	public String getBannerId() {
		return bannerId;
	}
	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}
	public String getStartId() {
		return startId;
	}
	public void setStartId(String startId) {
		this.startId = startId;
	}
	
	
}
