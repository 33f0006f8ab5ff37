/*
 * Response wrapping a Tag_List list that starts as an empty ArrayList; setList replaces it with
 * the caller's list.
 */
package com.beldador.nothing.module.dto.response;

import com.taltato.common.module.bean.Tag_List;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取动态时使用的热门标签列表
 */
public class GetTagListResponseDTO extends ResponseBaseDTO {

	private List<Tag_List> list = new ArrayList<Tag_List>();

	public List<Tag_List> getList() {
		return list;
	}

	public void setList(List<Tag_List> list) {
		this.list = list;
	}

}
