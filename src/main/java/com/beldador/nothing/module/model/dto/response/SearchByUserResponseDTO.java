/*
 * Holds a page of RecommendUser entries over BaseListResponseDTO, the same element type
 * GetRecommendUserResponseDTO lists.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.RecommendUser;

import java.util.List;

/**
 * Users found.
 */
public class SearchByUserResponseDTO extends BaseListResponseDTO {
    private List<RecommendUser> list;

    public List<RecommendUser> getList() {
        return list;
    }

    public void setList(List<RecommendUser> list) {
        this.list = list;
    }
}
