/*
 * Groups a collection's id, name, description and cover PictureInfo with a list of
 * RecommendProBean relations and a nested RecommendProResponseDTO for its products. It only stores
 * these references.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * A recommended product collection: its cover and text, the related collections and its
 * products.
 */
public class ProRecommendResponseDTO {

    private String id;
    private String name;
    private String description;
    private PictureInfo picture;
    /**
     * Null when no relations were set.
     */
    private List<RecommendProBean> relations;
    /**
     * A whole nested response rather than a list, so the products come with whatever that type
     * carries and are reached through getProdList.
     */
    private RecommendProResponseDTO prodList;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public List<RecommendProBean> getRelations() {
        return relations;
    }

    public void setRelations(List<RecommendProBean> relations) {
        this.relations = relations;
    }

    public RecommendProResponseDTO getProdList() {
        return prodList;
    }

    public void setProdList(RecommendProResponseDTO prodList) {
        this.prodList = prodList;
    }
}
