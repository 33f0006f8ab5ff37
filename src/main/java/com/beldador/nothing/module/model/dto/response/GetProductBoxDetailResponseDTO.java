/*
 * Describes one product box with its id, name, description and picture, its Relation list, and a
 * nested page of products. The products sit one level down in prodList, whose Page type extends
 * BaseListResponseDTO rather than ResponseBaseDTO, so their paging fields come from that base.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Relation;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

/**
 * A product box: its name, picture, related boxes and subjects, and a page of its products.
 */
public class GetProductBoxDetailResponseDTO extends ResponseBaseDTO {
    private String id;
    private String name;
    private String description;
    private PictureInfo picture;
    /**
     * Stays null, not empty, when no relations are sent.
     */
    private List<Relation> relations;
    private Page prodList;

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

    public List<Relation> getRelations() {
        return relations;
    }

    public void setRelations(List<Relation> relations) {
        this.relations = relations;
    }

    public Page getProdList() {
        return prodList;
    }

    public void setProdList(Page prodList) {
        this.prodList = prodList;
    }

    /**
     * A separate nested type from SearchProductNewResponseDTO.Page even though both hold a Product
     * list over BaseListResponseDTO; changing one does not change the other.
     */
    public static class Page extends BaseListResponseDTO {
        private List<Product> list;

        public List<Product> getList() {
            return list;
        }

        public void setList(List<Product> list) {
            this.list = list;
        }
    }
}
