/*
 * Holds a list of HeightRange entries with no default, so getList returns null until setList is
 * called.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.HeightRange;

import java.util.List;

public class GetUserHeightRangeResponseDTO extends ResponseBaseDTO {


    private List<HeightRange> list;

    public List<HeightRange> getList() {
        return list;
    }

    public void setList(List<HeightRange> list) {
        this.list = list;
    }
}
