/*
 * Wraps one link of a product box that points either to a Subject or to another ProductBox, with
 * type choosing which field to read.
 */
package com.beldador.nothing.version2.http.javabean;

import com.beldador.nothing.module.javabean.Subject;
import java.io.Serializable;

/**
 * A link of a product box: type 1 is a subject, type 2 another product box.
 */
public class Relation implements Serializable {
    /**
     * Reads 0 when unset, which names neither kind, so callers check type before using subject or
     * productBox.
     */
    private int type;
    private Subject subject;
    private ProductBox productBox;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public ProductBox getProductBox() {
        return productBox;
    }

    public void setProductBox(ProductBox productBox) {
        this.productBox = productBox;
    }
}
