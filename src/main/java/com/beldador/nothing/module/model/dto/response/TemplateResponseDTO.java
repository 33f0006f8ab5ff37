/*
 * Wraps the template list of a list reply, on top of the paging fields of BaseListResponseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

import java.util.List;

/**
 * Templates of the personal page.
 */
public class TemplateResponseDTO extends BaseListResponseDTO {
    /**
     * Null until setList is called.
     */
    private List<TemplateDataDTO> list;

    public List<TemplateDataDTO> getList() {
        return list;
    }

    public void setList(List<TemplateDataDTO> list) {
        this.list = list;
    }
}
