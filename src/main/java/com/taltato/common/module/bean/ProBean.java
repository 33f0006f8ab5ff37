/*
 * Holds a shop product's id, name, picture, currency and price, plus the taobao code and buy link,
 * as plain fields with no logic.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.PictureInfo;

/**
 * A product in the shop lists. taobaoCode and buyUrl are set for products bought on taobao.
 */
public class ProBean {

    private String id;
    private String name;
    private PictureInfo picture;
    private String currency;
    /**
     * price is a String kept apart from currency, so it is shown as given and is never parsed here
     * or combined with the currency.
     */
    private String price;
    /**
     * Both stay null for a product that was never given them, and nothing here checks that they
     * are set together.
     */
    private String taobaoCode;
    private String buyUrl;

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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTaobaoCode() {
        return taobaoCode;
    }

    public void setTaobaoCode(String taobaoCode) {
        this.taobaoCode = taobaoCode;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }
}
