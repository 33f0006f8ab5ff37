/*
 * Gathers into one object the results the video page needs: the detail, comment and recommendation
 * responses, plus three state codes, a success flag and a tips message. Every field has a plain
 * setter with no checks, so any response may be null and the caller decides which ones to fill.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.module.response.VideoRecommendResponseDTO;

/**
 * Everything the video page loads at once. success is false when the detail request failed, and
 * tips then says why.
 */
public class VideoInitBean {

    /**
     * Defaults to false, so an instance that is never marked successful reads as failed.
     */
    private boolean success;
    private String tips;
    /**
     * Named videoBean, but it holds the detail response DTO, not a VideoBean.
     */
    private VideoDetailResponseDTO videoBean;
    private VideoCommentResponseDTO commentBean;
    private VideoRecommendResponseDTO recommendBean;
    /**
     * Integer rather than int, so a state that was never loaded stays null instead of reading as
     * 0. Callers that unbox it must check for null first.
     */
    private Integer attentionState;
    /**
     * Also nullable, for the same reason as attentionState.
     */
    private Integer cartState;
    /**
     * Also nullable, for the same reason as attentionState.
     */
    private Integer likeState;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public VideoDetailResponseDTO getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoDetailResponseDTO videoBean) {
        this.videoBean = videoBean;
    }

    public VideoCommentResponseDTO getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(VideoCommentResponseDTO commentBean) {
        this.commentBean = commentBean;
    }

    public VideoRecommendResponseDTO getRecommendBean() {
        return recommendBean;
    }

    public void setRecommendBean(VideoRecommendResponseDTO recommendBean) {
        this.recommendBean = recommendBean;
    }

    public Integer getAttentionState() {
        return attentionState;
    }

    public void setAttentionState(Integer attentionState) {
        this.attentionState = attentionState;
    }

    public Integer getCartState() {
        return cartState;
    }

    public void setCartState(Integer cartState) {
        this.cartState = cartState;
    }

    public Integer getLikeState() {
        return likeState;
    }

    public void setLikeState(Integer likeState) {
        this.likeState = likeState;
    }
}
