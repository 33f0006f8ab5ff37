/*
 * Holds one subject entry: id and numId, title and subtitle, a picture, a hot count, a creation
 * time, its products, and the url or model used to open it. The class only stores values and
 * leaves the choice between url and model to its callers.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 专题: a subject page (url) with its picture and products; model opens a screen instead of url.
 */
public class Special implements Serializable {
    private String id;
    /**
     * Two identifiers are kept, id and numId, both as Strings and each independent of the other.
     */
    private String numId;
    private String title;
    private String subTitle;
    private String url;
    private PictureInfo picture;
    /**
     * hotNum is an int here, 0 when unset, whereas HotTag keeps its hot count as a String.
     */
    private int hotNum;
    private String createTime;
    /**
     * Null until set, and the getter returns the list itself. A caller checks for null before
     * iterating, and any change shows in this object.
     */
    private List<Product> productList;
    private StartActivityModel model;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumId() {
        return numId;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public StartActivityModel getModel() {
        return model;
    }

    public void setModel(StartActivityModel model) {
        this.model = model;
    }
}
