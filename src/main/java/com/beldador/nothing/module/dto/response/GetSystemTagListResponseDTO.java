/*
 * Response wrapping a Tag_List list, initialised empty so callers get an empty list rather than
 * null by default.
 */
package com.beldador.nothing.module.dto.response;

import com.taltato.common.module.bean.Tag_List;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取动态时使用的系统标签列表
 */
public class GetSystemTagListResponseDTO extends ResponseBaseDTO {

	private List<Tag_List> list = new ArrayList<Tag_List>();

	public List<Tag_List> getList() {
		return list;
	}

	public void setList(List<Tag_List> list) {
		this.list = list;
	}

}
