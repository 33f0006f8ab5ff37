/*
 * Carries a list of Child entries, the same type GetUserInfoResponseDTO uses for a user's area.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Child;

import java.util.List;

/**
 * Areas with the most bloggers.
 */
public class HotRegionResponseDTO extends ResponseBaseDTO {
    private List<Child> list;

    public List<Child> getList() {
        return list;
    }

    public void setList(List<Child> list) {
        this.list = list;
    }
}
