/*
 * Holds one product set: its id, name and cover picture, plus the products it contains. The list
 * field starts null and its getter returns the held list itself, so adding to it changes this box,
 * and a null check comes before iterating.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Product;
import com.taltato.common.module.response.PictureInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 单品集
 */
public class ProductBox implements Serializable {
    private String id;
    private String name;
    private PictureInfo picture;
    private List<Product> products;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
