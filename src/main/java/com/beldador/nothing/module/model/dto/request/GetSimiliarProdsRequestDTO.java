/*
 * Bundles a userId with the brand, category and colour ids of a product plus a type. Every field
 * is a String that stays null until set, and no field depends on another.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Products like the tagged one: same brand, category and colour.
 */
public class GetSimiliarProdsRequestDTO extends RequestBaseDTO {
    /**
     * userId is carried alongside the product keys, so a request can name a user as well as the
     * product features to match.
     */
    private String userId;
    private String brandId;
    private String categoryId;
    private String colorId;
    /**
     * type is a String here, while many other request classes in this package keep their type as
     * an int.
     */
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
