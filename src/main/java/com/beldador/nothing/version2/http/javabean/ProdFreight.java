/*
 * Serializable freight entry whose price is a nullable Double, while number defaults to 0.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 运费
 */
public class ProdFreight implements Serializable {
    public String id;
    public String areaId;//地区id
    public Double price;//价格，单位元
    public int number;//数量，单位件
}
