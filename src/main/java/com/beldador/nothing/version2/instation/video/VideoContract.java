/*
 * Declares the interfaces through which the video screens, their presenter and their model talk.
 * Requests go through VideoPresenter and VideoModel, which share most methods and take the same
 * request DTOs. Results come back through VideoView as whole response DTOs and counts.
 * VideoDetailView takes results mostly as ready values such as counts, states and lists. The
 * contract holds only declarations, so the order of calls is set by whatever implements it.
 */
package com.beldador.nothing.version2.instation.video;

import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.module.model.dto.response.AddAttentionResultResponse;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.VideoInitBean;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.request.ShareUrlRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO.CommentBean;
import com.taltato.common.module.response.VideoCouponListResponseDTO;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.module.response.VideoDoLikeResponseDTO;
import com.taltato.common.module.response.VideoRecommendResponseDTO;
import com.taltato.common.module.response.VideoRecommendResponseDTO.VideoRecommendResponse;

import java.util.List;

public interface VideoContract {

    /**
     * Result side for the video screen. Callbacks such as onCommentsLoaded and onCouponListLoaded
     * take whole response DTOs, while the show methods take plain counts, states or text.
     */
    interface VideoView extends MessageListener {
        void showLoading();

        void hideLoading();

        void showPlayCount(int count);

        void showCommentCount(int count);

        void showLikeState(int state);

        void showToast(String msg);

        void onAddAttentionResult(AddAttentionResultResponse result);

        void onRequestFinished();

        void onVideoInit(VideoInitBean json);

        void onRecommendLoaded(VideoRecommendResponseDTO json);

        void onVideoDetailLoaded(VideoDetailResponseDTO json);

        void onCommentsLoaded(VideoCommentResponseDTO json);

        void onLikeResult(VideoDoLikeResponseDTO json);

        void onCouponListLoaded(VideoCouponListResponseDTO instationCoupons);
    }

    /**
     * Request side called by the view. It matches VideoModel except that it adds onDestroy and has
     * no loadVideoInit, so a presenter can forward most calls to the model unchanged.
     */
    interface VideoPresenter {
        //获取视频详细信息
        void loadVideoDetail(InstationVideoRequestDTO r);

        //获取视频推荐
        void loadRecommend(InstationVideoRequestDTO r);

        //请求分享
        void requestShareUrl(ShareUrlRequestDTO r);

        //关注
        void attendUser(AttentionRequestDTO r);

        //取消关注用户
        void cancelAttention(AttentionRequestDTO r);

        //获取优惠券列表
        void loadCouponList(VideoCouponListRequestDTO r);

        //获取评论列表
        void loadComments(InstationVideoRequestDTO r);

        //点赞视频
        void likeVideo(InstationVideoRequestDTO r);

        //收藏视频
        void collectVideo(InstationVideoRequestDTO r);

        //举报视频
        void reportVideo(InstationVideoRequestDTO r);

        //加载评论汇总
        void loadCommentPage(InstationVideoRequestDTO r);

        //销毁数据
        void onDestroy();

        /**
         * Takes the same request DTO as the other video loads; showPlayCount in VideoView is the
         * only play-related result callback declared here.
         */
        void loadPlayStats(InstationVideoRequestDTO r);

        void loadPlayRecord(InstationVideoRequestDTO r);
    }

    /**
     * Data side, with parameter types matching the presenter's for every shared method.
     */
    interface VideoModel {
        //获取视频详细信息
        void loadVideoDetail(InstationVideoRequestDTO r);

        //获取视频推荐
        void loadRecommend(InstationVideoRequestDTO r);

        //请求分享
        void requestShareUrl(ShareUrlRequestDTO r);

        //关注
        void attendUser(AttentionRequestDTO r);

        //取消关注用户
        void cancelAttention(AttentionRequestDTO r);

        //获取优惠券列表
        void loadCouponList(VideoCouponListRequestDTO r);

        //获取评论列表
        void loadComments(InstationVideoRequestDTO r);

        //点赞视频
        void likeVideo(InstationVideoRequestDTO r);

        //视频播放记录
        void loadPlayRecord(InstationVideoRequestDTO r);

        //收藏视频
        void collectVideo(InstationVideoRequestDTO r);

        //举报视频
        void reportVideo(InstationVideoRequestDTO r);

        //加载评论汇总
        void loadCommentPage(InstationVideoRequestDTO r);

        /**
         * The only call in this contract that takes no request object. VideoView.onVideoInit,
         * which takes a VideoInitBean, is the result callback that matches it by type.
         */
        void loadVideoInit();

        void loadPlayStats(InstationVideoRequestDTO r);
    }

    /**
     * View for the detail screen, built on MvpContract.View2. Unlike VideoView, several methods
     * take values already pulled out of a response, such as a list of CommentBean instead of the
     * whole VideoCommentResponseDTO. Its loading and message methods carry a 2 suffix.
     */
    interface VideoDetailView extends MvpContract.View2 {

        void showLoading2();

        void hideLoading2();

        void onFollowSuccess();

        void onShareSuccess();

        void onCollectSuccess();

        void showAttentionState(int state);

        void showLikeState(int state);

        void showMessage2(String msg);

        void showEmpty();

        void showCommentTotal(int count);

        void showVideoDetail(VideoDetailResponseDTO video);

        void showRecommendList(List<VideoRecommendResponse> data);

        void showLikeCount(int like);

        void showCommentList(List<CommentBean> data);

        void showCouponList(VideoCouponListResponseDTO coupons);
    }
}
