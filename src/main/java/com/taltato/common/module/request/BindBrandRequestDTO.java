/*
 * Carries a brand's name and price and an optional id, on top of the inherited eventCode.
 */
package com.taltato.common.module.request;

/**
 * Adds a brand the user has worked with, or edits it when id is set. price is the average
 * price as typed.
 */
public class BindBrandRequestDTO extends BaseRequestDTO {

    /**
     * Integer, so it can be null for a new brand, which an int could not express.
     */
    private Integer id;
    private String name;
    /**
     * A String, so the price is neither parsed nor checked here.
     */
    private String price;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
