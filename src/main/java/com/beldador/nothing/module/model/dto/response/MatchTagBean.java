/*
 * Plain bean pairing a tag id with its label. Both are strings that stay null until set, and it
 * extends nothing.
 */
package com.beldador.nothing.module.model.dto.response;

public class MatchTagBean {

	private String productaiTagId;
	private String tagLabel;
	public String getProductaiTagId() {
		return productaiTagId;
	}
	public void setProductaiTagId(String productaiTagId) {
		this.productaiTagId = productaiTagId;
	}
	public String getTagLabel() {
		return tagLabel;
	}
	public void setTagLabel(String tagLabel) {
		this.tagLabel = tagLabel;
	}

	
}
