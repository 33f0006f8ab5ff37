/*
 * Serializable product size with an id and a sizeName.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 产品尺寸
 */
public class ProdSize implements Serializable {
    public String id;
    public String sizeName;
}
