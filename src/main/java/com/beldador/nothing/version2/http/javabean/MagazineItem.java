/*
 * Wraps one magazine entry that is either a dynamic or a product, with type telling which field to
 * read.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Product;
import java.io.Serializable;

/**
 * An item of a magazine: type 1 is a dynamic, type 2 a product.
 */
public class MagazineItem implements Serializable {
    /**
     * An int that reads 0 when unset, a value naming neither kind, so readers check type before
     * using dynamic or product.
     */
    private int type;
    private Dynamic dynamic;
    private Product product;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
