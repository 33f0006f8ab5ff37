/*
 * Response holding a list of ParrentClass entries, initialised empty so getList is non-null until
 * setList receives null.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.version2.http.javabean.ParrentClass;

import java.util.ArrayList;
import java.util.List;

public class GetClassesResponseDTO extends ResponseBaseDTO {
	private List<ParrentClass> list = new ArrayList<ParrentClass>();

	public List<ParrentClass> getList() {
		return list;
	}

	public void setList(List<ParrentClass> list) {
		this.list = list;
	}

}
