/*
 * Declares paging fields and an empty Dynamic list but has no accessors, so only reflection can
 * reach them.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Dynamic;

import java.util.ArrayList;
import java.util.List;

public class NewMatchTagResponseDTO {

	private String firstTime;
	private boolean hasNextPage;
	private String pageSize;
	private List<Dynamic> list = new ArrayList<Dynamic>();
}
