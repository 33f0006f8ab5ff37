/*
 * Adds the keyword, in content, to the paging fields inherited from BaseListRequestDTO.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Searches the product boxes (单品集) by keyword.
 */
public class BoxSearchRequestDTO extends BaseListRequestDTO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
