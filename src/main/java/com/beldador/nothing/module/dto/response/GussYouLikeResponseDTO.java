/*
 * Response carrying GuessYouLike entries; the list starts empty, and setList stores the caller's
 * list itself rather than a copy.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.module.javabean.GuessYouLike;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢
 */
public class GussYouLikeResponseDTO extends ResponseBaseDTO {


	private List<GuessYouLike> list = new ArrayList<GuessYouLike>();

	public List<GuessYouLike> getList() {
		return list;
	}

	public void setList(List<GuessYouLike> list) {
		this.list = list;
	}



}
