/*
 * Checks input from the play screen, builds request DTOs and passes them to a PlayModelImpl. It
 * then sends the model's callbacks on to the PlayDetailView held by BasePresenter. The class is
 * both the presenter the screen calls and the PlayView the model calls back, which is why the
 * model is created with this as its listener. initModel must run before loadDetail, praise or
 * addComment, because model stays null until then. Every Disposable from the model is registered
 * through addDisposable.
 */
package com.beldador.nothing.version2.shortvideo.play;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.ShortVideoCommentRequestDTO;
import com.taltato.common.module.request.ShortVideoDetailRequestDTO;
import com.taltato.common.module.request.VideoPraiseRequestDTO;
import com.taltato.common.module.response.ShortVideoDetailResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 短视频播放界面Present层实现类
 */
public class PlayPresenterImpl extends BasePresenter<ShortVideoPlayContract.PlayDetailView> implements ShortVideoPlayContract.PlayPresenter
        , ShortVideoPlayContract.PlayView {

    private ShortVideoPlayContract.PlayModel model;

    protected PlayPresenterImpl(ShortVideoPlayContract.PlayDetailView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new PlayModelImpl(this);
    }

    /**
     * Runs for any failed request; the view gets only the message text.
     */
    @Override
    public void onMessage(String message) {
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void onDetailSuccess(ShortVideoDetailResponseDTO dto) {
        view.showLoading();
        view.showVideoDetail(dto);
    }

    @Override
    public void onPraiseSuccess() {
        view.showLoading();
        view.showPraiseSuccess();
    }

    @Override
    public void onCommentSuccess() {
        view.showLoading();
        view.showCommentSuccess();
    }

    @Override
    public void loadDetail(String id) {
        ShortVideoDetailRequestDTO dto = new ShortVideoDetailRequestDTO();
        dto.setId(id);
        view.hideLoading();
        model.loadDetail(dto);
    }

    @Override
    public void praise(String bizId, boolean isNeedPraise) {
        // An empty bizId ends here with a toast, and no request is sent.
        if (StringUtils.isEmpty(bizId)) {
            ToastUtils.showMessage("视频ID不能为空");
        } else {
            VideoPraiseRequestDTO dto = new VideoPraiseRequestDTO();
            dto.setBizId(bizId);
            // For example, isNeedPraise true sends flag -1 and false sends flag 1.
            dto.setFlag(isNeedPraise ? -1: 1);
            model.praise(dto);
        }
    }

    @Override
    public void addComment(String content, String videoId) {
        // Content is checked before the video id, so when both are empty only the content message
        // appears. Either failure sends nothing.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showMessage("评论内容不能为空");
        } else if (StringUtils.isEmpty(videoId)) {
            ToastUtils.showMessage("当前视频已失效");
        } else {
            ShortVideoCommentRequestDTO dto = new ShortVideoCommentRequestDTO();
            dto.setType(1);
            dto.setContent(content);
            dto.setVideoId(videoId);
            view.hideLoading();
            model.sendComment(dto);
        }
    }
}
