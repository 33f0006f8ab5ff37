/*
 * Groups three wrapped server responses (the banner list, the topic list and the attention list)
 * into one object so they can be held and passed on together. Each field is an independent
 * BaseResponseDTO, set and read only through its own accessors. Nothing here combines, checks or
 * parcels them, and any of them stays null until set.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.AttentionResponseNewDTO;
import com.taltato.common.module.response.BannerListResponseDTO;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.module.response.ChoicenessCustomResponseDTO;

/**
 * Describe:首页请求实体类
 */
public class FirstPageBean {

    private BaseResponseDTO<BannerListResponseDTO> bannerList;
    private BaseResponseDTO<ChoicenessCustomResponseDTO> topicList;
    private BaseResponseDTO<AttentionResponseNewDTO> attentionList;

    public BaseResponseDTO<BannerListResponseDTO> getBannerList() {
        return bannerList;
    }

    public void setBannerList(BaseResponseDTO<BannerListResponseDTO> bannerList) {
        this.bannerList = bannerList;
    }

    public BaseResponseDTO<ChoicenessCustomResponseDTO> getTopicList() {
        return topicList;
    }

    public void setTopicList(BaseResponseDTO<ChoicenessCustomResponseDTO> topicList) {
        this.topicList = topicList;
    }

    public BaseResponseDTO<AttentionResponseNewDTO> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(BaseResponseDTO<AttentionResponseNewDTO> attentionList) {
        this.attentionList = attentionList;
    }

}
