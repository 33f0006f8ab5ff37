/*
 * Holds a list of DiscountInfor over CommomResponseDTO. The field is public, also has a getter and
 * setter, and starts as null.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.DiscountInfor;

import java.util.List;

public class DiscountFindListResponseDTO extends CommomResponseDTO {


    public List<DiscountInfor> list;


    public List<DiscountInfor> getList() {
        return list;
    }

    public void setList(List<DiscountInfor> list) {
        this.list = list;
    }
}
