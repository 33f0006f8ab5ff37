/*
 * Wraps a single ProductBox. The list in RecommendProResponseDTO holds that class's nested
 * RecommendProBean, not this one.
 */
package com.taltato.common.module.response;

import com.beldador.nothing.version2.http.javabean.ProductBox;

/**
 * A collection related to a recommended one.
 */
public class RecommendProBean {

    private ProductBox productBox;

    public ProductBox getProductBox() {
        return productBox;
    }

    public void setProductBox(ProductBox productBox) {
        this.productBox = productBox;
    }
}
