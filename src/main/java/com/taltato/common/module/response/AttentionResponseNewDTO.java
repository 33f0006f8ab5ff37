/*
 * Combines one AttentionResponseDTO page with a list of RecommendBloggerBean entries and a boolean
 * flag, so one object carries both parts. Each field is set and read on its own, with no checks
 * between them.
 */
package com.taltato.common.module.response;

import java.util.List;

public class AttentionResponseNewDTO {
    private AttentionResponseDTO pageData;
    private List<RecommendBloggerBean> bloggerList;
    /**
     * Stands apart from bloggerList: nothing here ties the flag to whether that list is null or
     * empty.
     */
    private boolean hasRecommendBlogger;

    public boolean isHasRecommendBlogger() {
        return hasRecommendBlogger;
    }

    public void setHasRecommendBlogger(boolean hasRecommendBlogger) {
        this.hasRecommendBlogger = hasRecommendBlogger;
    }

    public AttentionResponseDTO getPageData() {
        return pageData;
    }

    public void setPageData(AttentionResponseDTO pageData) {
        this.pageData = pageData;
    }

    public List<RecommendBloggerBean> getBloggerList() {
        return bloggerList;
    }

    public void setBloggerList(List<RecommendBloggerBean> bloggerList) {
        this.bloggerList = bloggerList;
    }
}
