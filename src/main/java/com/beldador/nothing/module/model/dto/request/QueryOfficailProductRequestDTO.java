/*
 * Adds product filters and a cursor to what BaseListRequestDTO carries. Each filter is set
 * independently, and any of them may be left unset.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Official products filtered by brand, category, colour and gender; startId is the id of the last
 * one loaded. gender is boxed so that null sends no filter.
 */
public class QueryOfficailProductRequestDTO extends BaseListRequestDTO {
    private String id;
    /**
     * type is an int and reads 0 when unset, unlike gender, which can stay null.
     */
    private int type;
    private String brandId;
    private String categoryId;
    private String colorId;
    /**
     * For example, setGender(null) leaves getGender returning null, whereas an int field would
     * return 0 and could not tell "no filter" apart from a gender value of 0.
     */
    private Integer gender;
    /**
     * startId is a cursor kept apart from the fields BaseListRequestDTO holds, and it is null
     * until setStartId is called.
     */
    private String startId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }
}
