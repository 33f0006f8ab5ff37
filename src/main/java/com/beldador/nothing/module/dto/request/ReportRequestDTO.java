/*
 * Report request holding the target's id and the added report text, both Strings stored unchanged
 * and null until set.
 */
package com.beldador.nothing.module.dto.request;

/**
 * 举报
 */
public class ReportRequestDTO extends RequestBaseDTO {

	private String id;
	private String reportAdd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReportAdd() {
		return reportAdd;
	}

	public void setReportAdd(String reportAdd) {
		this.reportAdd = reportAdd;
	}

}
