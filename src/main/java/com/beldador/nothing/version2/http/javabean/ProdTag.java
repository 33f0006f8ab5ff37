/*
 * Holds a single product tag name, null until set, with a plain getter and setter.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 商品标签
 */
public class ProdTag implements Serializable {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
