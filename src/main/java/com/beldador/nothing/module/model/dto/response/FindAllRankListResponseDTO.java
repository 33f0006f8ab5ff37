/*
 * Returns the ranked users as a single list in the order received, with no paging flag of its own.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.User;

import java.util.List;

/**
 * Users of the ranking.
 */
public class FindAllRankListResponseDTO extends ResponseBaseDTO {
    private List<User> list;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }
}
