/*
 * Carries a list of Tag objects, unlike the plain String tags in GetUserInfoResponseDTO.tagList.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Tag;

import java.util.List;

/**
 * Tags.
 */
public class GetTagsResponseDTO extends ResponseBaseDTO {
    private List<Tag> list;

    public List<Tag> getList() {
        return list;
    }

    public void setList(List<Tag> list) {
        this.list = list;
    }
}
