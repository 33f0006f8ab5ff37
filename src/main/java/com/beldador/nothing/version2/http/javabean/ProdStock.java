/*
 * Serializable stock count for one pair of color id and size id.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 库存信息
 */
public class ProdStock implements Serializable {
    public String colorId;
    public String sizeId;
    public int number;//库存
}
