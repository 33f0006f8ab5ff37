/*
 * Holds one product search: the keyword, sort and operation codes, and the filters. Because it is
 * Serializable, deserializing it yields a new object that shares no state with the one that was
 * sent, so edits made on the other side only arrive if that object is handed back. The filter
 * fields are set independently and read back unchanged.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.bean.Product;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Product search with its filters. It is handed to the filter screen as an extra; hasFilter tells
 * whether any filter is set, and a null gender or price sets no filter.
 */
public class SearchProductRequestDTO extends BaseListRequestDTO implements Serializable {
    private String content;
    private String eventCode;
    /**
     * sortType and operType are ints, so both read 0 until they are set.
     */
    private int sortType;
    private int operType;
    /**
     * gender, startPrice and endPrice are boxed so they can be null. For example,
     * setStartPrice(100) with endPrice left null sets a lower bound and no upper bound.
     */
    private Integer gender;
    private Integer startPrice;
    private Integer endPrice;
    /**
     * The id lists are declared as ArrayList, a Serializable type. Each setter stores the caller's
     * list itself, not a copy.
     */
    private ArrayList<String> brandIds;
    private ArrayList<String> categoryIds;
    private ArrayList<String> colorIds;
    /**
     * hasFilter is not derived from the other fields. It stays false until setHasFilter(true) is
     * called, even when filters are set, so code that changes filters has to update it as well.
     */
    private boolean hasFilter;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(Integer startPrice) {
        this.startPrice = startPrice;
    }

    public Integer getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(Integer endPrice) {
        this.endPrice = endPrice;
    }

    public ArrayList<String> getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(ArrayList<String> brandIds) {
        this.brandIds = brandIds;
    }

    public ArrayList<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(ArrayList<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public ArrayList<String> getColorIds() {
        return colorIds;
    }

    public void setColorIds(ArrayList<String> colorIds) {
        this.colorIds = colorIds;
    }

    /**
     * The boolean getter is named getHasFilter rather than isHasFilter.
     */
    public boolean getHasFilter() {
        return hasFilter;
    }

    public void setHasFilter(boolean hasFilter) {
        this.hasFilter = hasFilter;
    }
}
