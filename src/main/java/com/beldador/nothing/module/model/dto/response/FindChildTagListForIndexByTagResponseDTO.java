/*
 * Holds a list of lists of Tag_List as a single public field over ResponseBaseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Tag_List;

import java.util.List;

public class FindChildTagListForIndexByTagResponseDTO extends ResponseBaseDTO {

    public List<List<Tag_List>> list;
}
