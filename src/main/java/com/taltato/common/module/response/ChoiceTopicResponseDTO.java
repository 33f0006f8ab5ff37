/*
 * Wraps a list of DiscussRecommendResponseDTO.DiscussRecommend entries, reusing that nested type
 * as its item class. The list stays null until it is set.
 */
package com.taltato.common.module.response;

import java.util.List;

public class ChoiceTopicResponseDTO {


    private List<DiscussRecommendResponseDTO.DiscussRecommend> list;

    public List<DiscussRecommendResponseDTO.DiscussRecommend> getList() {
        return list;
    }

    public void setList(List<DiscussRecommendResponseDTO.DiscussRecommend> list) {
        this.list = list;
    }
}
