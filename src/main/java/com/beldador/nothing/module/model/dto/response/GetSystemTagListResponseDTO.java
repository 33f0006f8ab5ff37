/*
 * Wraps a list of Tag_List entries that starts empty, so getList is non-null until setList
 * replaces it.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Tag_List;

import java.util.ArrayList;
import java.util.List;

public class GetSystemTagListResponseDTO extends ResponseBaseDTO {

	private List<Tag_List> list=new ArrayList<Tag_List>();

	public List<Tag_List> getList() {
		return list;
	}

	public void setList(List<Tag_List> list) {
		this.list = list;
	}
}
