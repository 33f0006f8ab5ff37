/*
 * Returns every Color in one list with no paging flag; the list is null until set.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Color;

import java.util.List;

/**
 * All colours.
 */
public class GetColorResponseDTO extends ResponseBaseDTO {
    private List<Color> list;

    public List<Color> getList() {
        return list;
    }

    public void setList(List<Color> list) {
        this.list = list;
    }
}
