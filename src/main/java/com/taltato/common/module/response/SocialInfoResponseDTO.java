/*
 * Holds the user's social data: platform account entries, linked brands and hand-made platforms,
 * as three independent lists. Fields and accessors only; any list may be null when never set.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.BrandBean;
import com.taltato.common.module.bean.CustomPlatBean;
import com.taltato.common.module.bean.SocialInfoBean;

import java.util.List;

/**
 * The social info of the user: platform accounts, brands and hand-made platforms.
 */
public class SocialInfoResponseDTO {

    private List<SocialInfoBean> socialList;
    /**
     * This BrandBean is the bean-package class, not the nested
     * RecommendBrandListResponseDTO.BrandBean, so values from one cannot be put in the other.
     */
    private List<BrandBean> brands;
    private List<CustomPlatBean> selfCommunities;

    public List<SocialInfoBean> getSocialList() {
        return socialList;
    }

    public void setSocialList(List<SocialInfoBean> socialList) {
        this.socialList = socialList;
    }

    public List<BrandBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
    }

    public List<CustomPlatBean> getSelfCommunities() {
        return selfCommunities;
    }

    public void setSelfCommunities(List<CustomPlatBean> selfCommunities) {
        this.selfCommunities = selfCommunities;
    }
}
