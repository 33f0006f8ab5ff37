/*
 * Overrides BaseListResponseDTO.getList with a covariant List<ProductBox>, so callers using the
 * base type receive this public list instead of null.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.ProductBox;

import java.util.List;

public class BoxSearchResponseDTO extends BaseListResponseDTO {

    public List<ProductBox> list;

    @Override
    public  List<ProductBox> getList(){return list;}
}
