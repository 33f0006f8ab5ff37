/*
 * Holds a page of User entries over BaseListResponseDTO, unlike the RecommendUser lists elsewhere.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.User;

import java.util.List;

/**
 * Recommended users.
 */
public class RecommendVipUserListResponseDTO extends BaseListResponseDTO {
    private List<User> list;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }
}
