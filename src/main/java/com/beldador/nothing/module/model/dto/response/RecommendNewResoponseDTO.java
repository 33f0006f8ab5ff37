/*
 * Holds two FindRecommendProductByMatchResponse results side by side, one for match-based and one
 * for blog-based recommendations. Neither is created by default, so each getter returns null until
 * its setter runs.
 */
package com.beldador.nothing.module.model.dto.response;

public class RecommendNewResoponseDTO {

    private FindRecommendProductByMatchResponse matchRecommend;
    private FindRecommendProductByMatchResponse blogRecommend;

    public FindRecommendProductByMatchResponse getMatchRecommend() {
        return matchRecommend;
    }

    public void setMatchRecommend(FindRecommendProductByMatchResponse matchRecommend) {
        this.matchRecommend = matchRecommend;
    }

    public FindRecommendProductByMatchResponse getBlogRecommend() {
        return blogRecommend;
    }

    public void setBlogRecommend(FindRecommendProductByMatchResponse blogRecommend) {
        this.blogRecommend = blogRecommend;
    }
}
