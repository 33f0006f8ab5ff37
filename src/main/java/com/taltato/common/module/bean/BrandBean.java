/*
 * Holds a brand's id, name and price as plain fields.
 */
package com.taltato.common.module.bean;

/**
 * A brand the user has worked with, shown in the social info page. price is the average price.
 */
public class BrandBean {

    /**
     * The id is an Integer rather than an int, so an id that was never set reads null, while an
     * unset price reads 0.0.
     */
    private Integer id;
    private String name;
    private double price;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
