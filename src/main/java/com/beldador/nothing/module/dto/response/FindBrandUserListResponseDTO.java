/*
 * Response holding a list of BrandUsers; the field starts as an empty ArrayList, so getList
 * returns non-null until setList is given null.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.version2.http.javabean.BrandUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐品牌列表
 */
public class FindBrandUserListResponseDTO extends ResponseBaseDTO {
	List<BrandUsers> list = new ArrayList<BrandUsers>();

	public List<BrandUsers> getList() {
		return list;
	}

	public void setList(List<BrandUsers> list) {
		this.list = list;
	}

}
