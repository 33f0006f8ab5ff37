/*
 * Wraps a list of BrandUsers over ResponseBaseDTO. The list starts as an empty ArrayList, so
 * getList returns non-null until setList is passed null.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.BrandUsers;

import java.util.ArrayList;
import java.util.List;

public class FindBrandUserListResponseDTO extends ResponseBaseDTO {

    List<BrandUsers> list = new ArrayList<BrandUsers>();

    public List<BrandUsers> getList() {
        return list;
    }

    public void setList(List<BrandUsers> list) {
        this.list = list;
    }
}
