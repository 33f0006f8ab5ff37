/*
 * Wraps a list of ParrentClass entries over ResponseBaseDTO. Unlike in GetClassesResponseDTO, the
 * list starts as null rather than empty.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.ParrentClass;

import java.util.List;

public class BloggerRegionResponseDTO extends ResponseBaseDTO {

    private List<ParrentClass> list;

    public List<ParrentClass> getList() {
        return list;
    }

    public void setList(List<ParrentClass> list) {
        this.list = list;
    }
}
