/*
 * Holds a list of ScreenConditionBean with no default, so getList is null until set.
 */
package com.beldador.nothing.module.model.dto.response;

import java.util.List;

public class ScreenConditionResponseDTO extends ResponseBaseDTO {

    private List<ScreenConditionBean> list;

	public List<ScreenConditionBean> getList() {
		return list;
	}

	public void setList(List<ScreenConditionBean> list) {
		this.list = list;
	}
}
