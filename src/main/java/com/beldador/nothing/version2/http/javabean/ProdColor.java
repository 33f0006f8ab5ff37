/*
 * Serializable product color with an id and a display colorName.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 产品颜色
 */
public class ProdColor implements Serializable {
    public String id;
    public String colorName;
}
