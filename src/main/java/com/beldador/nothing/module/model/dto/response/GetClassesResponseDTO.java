/*
 * Wraps a list of ParrentClass entries over ResponseBaseDTO and marks the class Serializable.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.ParrentClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetClassesResponseDTO extends ResponseBaseDTO implements Serializable{

    /**
     * Starts as an empty ArrayList, so getList is non-null until setList is passed null.
     */
    private List<ParrentClass> list = new ArrayList<ParrentClass>();

    public List<ParrentClass> getList() {
        return list;
    }

    public void setList(List<ParrentClass> list) {
        this.list = list;
    }
}
