/*
 * Gathers everything one match needs before it is posted: an id, the text, four lists and the
 * user's body data. Nothing here checks one field against another, so a caller may fill any
 * subset, and unset fields stay null, or 0 for gender.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

/**
 * 发布搭配 (or edits the match id): the pictures, tagged products, tags, mentioned users and the
 * body data of the user.
 */
public class SaveMatchsRequestDTO extends RequestBaseDTO {
    private String id;
    private String description;
    /**
     * The list setters store the caller's list object itself, not a copy, so later changes to that
     * list also show up here.
     */
    private List<User> remindUsers;
    /**
     * picList holds PictureInfo from the common response package, while the product, tag and user
     * lists use types from its bean package.
     */
    private List<PictureInfo> picList;
    private List<Product> prodList;
    private List<Tag> tagList;
    /**
     * gender is an int and reads 0 until it is set. age, height and weight are Strings, so a
     * height of 170 goes in as "170".
     */
    private int gender;
    private String age;
    private String height;
    private String weight;
    /**
     * hairId is kept as an id String, in the same way as the other ids in this package.
     */
    private String hairId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<User> getRemindUsers() {
        return remindUsers;
    }

    public void setRemindUsers(List<User> remindUsers) {
        this.remindUsers = remindUsers;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public List<Product> getProdList() {
        return prodList;
    }

    public void setProdList(List<Product> prodList) {
        this.prodList = prodList;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHairId() {
        return hairId;
    }

    public void setHairId(String hairId) {
        this.hairId = hairId;
    }
}
