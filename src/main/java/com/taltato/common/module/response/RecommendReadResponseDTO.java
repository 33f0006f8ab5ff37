/*
 * Wraps a list of RecommendReadBean entries. The list is stored and returned as the same reference
 * and stays null until setList runs.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.RecommendReadBean;

import java.util.List;

public class RecommendReadResponseDTO {
    private List<RecommendReadBean> list;

    public List<RecommendReadBean> getList() {
        return list;
    }

    public void setList(List<RecommendReadBean> list) {
        this.list = list;
    }
}
