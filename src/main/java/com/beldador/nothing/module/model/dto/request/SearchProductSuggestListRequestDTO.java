/*
 * Holds the keyword being typed, which the constructor takes directly.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.bean.Product;

/**
 * Product names suggested for a keyword being typed.
 */
public class SearchProductSuggestListRequestDTO extends RequestBaseDTO {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * This is the only constructor, so there is no no-argument form; every instance is built with
     * a keyword, although that keyword may still be null.
     */
    public SearchProductSuggestListRequestDTO(String keyword) {
        this.keyword = keyword;
    }
}
