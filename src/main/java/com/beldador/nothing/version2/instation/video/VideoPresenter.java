/*
 * Connects a VideoContract.VideoDetailView to a VideoModel in both directions. Request methods,
 * most of them after view.hideLoading, delegate to the model. The model then calls back into this
 * object's VideoView methods, which update the view. The model is created in initModel, which must
 * run before any request method. Most result callbacks start with view.showLoading before drawing,
 * and each Disposable the model reports goes to addDisposable.
 */
package com.beldador.nothing.version2.instation.video;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.module.model.dto.response.AddAttentionResultResponse;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.bean.VideoInitBean;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.request.ShareUrlRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.module.response.VideoCouponListResponseDTO;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.module.response.VideoDoLikeResponseDTO;
import com.taltato.common.module.response.VideoRecommendResponseDTO;

import io.reactivex.disposables.Disposable;

public class VideoPresenter extends BasePresenter<VideoContract.VideoDetailView>
 implements VideoContract.VideoView ,  VideoContract.VideoPresenter{

    /**
     * Null until initModel runs; every request method dereferences it, so calling one earlier
     * throws NullPointerException.
     */
    private VideoContract.VideoModel model ;

    protected VideoPresenter(VideoContract.VideoDetailView mView) {
        super(mView);
    }

    @Override
    public void initModel() {
        // Passing this makes the presenter the model's VideoView, so each result comes back to the
        // callbacks below.
        model =  new VideoModel(this);
    }

    @Override
    public void onMessage(String msg) {
        // Failures also call view.showLoading before the message, so after an earlier hideLoading
        // both success and failure paths reach showLoading.
        view.showLoading();
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable from every model request, including the zipped initial load, is handed to
        // BasePresenter here.
        addDisposable(d);
    }

    @Override
    public void loadVideoDetail(InstationVideoRequestDTO data) {
        // hideLoading runs before the request; the matching showLoading comes from onVideoInit or
        // onMessage.
        view.hideLoading();
        model.loadVideoDetail(data);
    }

    @Override
    public void loadComments(InstationVideoRequestDTO data) {
        view.hideLoading();
        model.loadComments(data);
    }

    @Override
    public void loadRecommend(InstationVideoRequestDTO data) {

        model.loadRecommend(data);
    }

    @Override
    public void likeVideo(InstationVideoRequestDTO data) {
        view.hideLoading();
        model.likeVideo(data);
    }

    @Override
    public void collectVideo(InstationVideoRequestDTO data) {
        view.hideLoading();
        model.collectVideo(data);
    }

    @Override
    public void reportVideo(InstationVideoRequestDTO dto) {
        model.reportVideo(dto);
    }

    @Override
    public void loadCommentPage(InstationVideoRequestDTO data) {
        view.hideLoading();
        model.loadCommentPage(data);

    }

    @Override
    public void loadPlayRecord(InstationVideoRequestDTO data) {
        view.hideLoading();
        model.loadPlayRecord(data);
    }

    @Override
    public void attendUser(AttentionRequestDTO data) {
        view.hideLoading();
        model.attendUser(data);
    }

    @Override
    public void onDestroy() {
        // On destroy the model sends one more request, the backup getCartNum. Its count arrives in
        // showCommentCount and goes to view.showAttentionState.
        model.loadVideoInit();
    }

    @Override
    public void cancelAttention(AttentionRequestDTO data) {
        view.hideLoading();
        model.cancelAttention(data);
    }

    @Override
    public void loadPlayStats(InstationVideoRequestDTO data) {

        model.loadPlayStats(data);

    }

    @Override
    public void loadCouponList(VideoCouponListRequestDTO data) {
        model.loadCouponList(data);
    }

    @Override
    public void requestShareUrl(ShareUrlRequestDTO shareUrlRequest) {
        model.requestShareUrl(shareUrlRequest);
    }

    /**
     * Reached only for a bean marked successful. getCommentBean() and getRecommendBean() are
     * dereferenced, so such a bean must carry both DATA objects.
     */
    @Override
    public void onVideoInit(VideoInitBean initBean) {

        view.showLoading();
        view.showVideoDetail(initBean.getVideoBean());
        view.showCommentList(initBean.getCommentBean().getList());
        view.showRecommendList(initBean.getRecommendBean().getList());

        // The three states are filled only by the six-source zip, so this check must agree with
        // the login check in VideoModel.loadVideoDetail.
        if (MyApplication.isUserLoggedIn(MyApplication.instance2)){

            // attentionState, from userAttentionVideo, is shown as the like state. likeState, from
            // getVideoCollectCount, is shown as the like count. cartState, from getCartNum, is
            // shown as the attention state.
            view.showLikeState(initBean.getAttentionState());
            view.showLikeCount(initBean.getLikeState());
            view.showAttentionState(initBean.getCartState());
        }


    }

    @Override
    public void onVideoDetailLoaded(VideoDetailResponseDTO dto) {
        view.showLoading();
        view.showVideoDetail(dto);
    }

    @Override
    public void showPlayCount(int playCount) {
        view.showLoading();
        view.showLikeCount(playCount);

    }

    @Override
    public void onRecommendLoaded(VideoRecommendResponseDTO dto) {
        view.showLoading();

        view.showRecommendList(dto.getList());
    }

    @Override
    public void onCommentsLoaded(VideoCommentResponseDTO dto) {
        view.showLoading();
        view.showCommentList(dto.getList());
    }

    @Override
    public void onLikeResult(VideoDoLikeResponseDTO dto) {
        view.showLoading();

        // Flags other than "1" and "-1" change nothing beyond the showLoading above.
        switch (String.valueOf(dto.getFlag())){
            // String.valueOf lets a numeric or text flag match the same cases. For example, flag
            // -1 becomes "-1" and reaches onShareSuccess, while a null flag becomes "null" and
            // matches neither case.
            case "1":
                view.showEmpty();
                break;
            case "-1":
                view.onShareSuccess();
                break;
        }
    }

    @Override
    public void showLoading() {
        view.showLoading();

        // Reached from the success of the model's loadCommentPage request, after view.showLoading
        // above.
        view.hideLoading2();

    }

    @Override
    public void hideLoading() {
        view.showLoading();

        // Reached from the success of the model's loadPlayRecord request.
        view.onCollectSuccess();

    }

    @Override
    public void onAddAttentionResult(AddAttentionResultResponse dto) {
        view.showLoading();

        // The attention count returned by addAttention is displayed through showCommentTotal.
        view.showCommentTotal(dto.getAttentionNum());
    }

    @Override
    public void onRequestFinished() {
        view.showLoading();

        view.onFollowSuccess();
    }

    @Override
    public void showCommentCount(int count) {

        // No showLoading here; the count from onDestroy's request goes straight to
        // showAttentionState.
        view.showAttentionState(count);
    }

    @Override
    public void showLikeState(int state) {
        view.showLikeState(state);
    }

    @Override
    public void onCouponListLoaded(VideoCouponListResponseDTO dto) {

        view.showCouponList(dto);
    }

    @Override
    public void showToast(String str) {
        view.showMessage2(str);
    }
}
