/*
 * Holds one entry of a shop-mall list: an int item type plus a brand bean and a
 * recommended-product bean. Nothing here links the type to which bean is set, so callers decide
 * which one to read.
 */
package com.taltato.common.module.response;

public class ShopMallListData {
    private int itemType;
    public RecommendBrandListResponseDTO.BrandBean brandBean;
    public RecommendProResponseDTO.RecommendProBean proBean;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public RecommendBrandListResponseDTO.BrandBean getBrandBean() {
        return brandBean;
    }

    public void setBrandBean(RecommendBrandListResponseDTO.BrandBean brandBean) {
        this.brandBean = brandBean;
    }

    public RecommendProResponseDTO.RecommendProBean getProBean() {
        return proBean;
    }

    public void setProBean(RecommendProResponseDTO.RecommendProBean proBean) {
        this.proBean = proBean;
    }
}
