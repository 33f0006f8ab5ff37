/*
 * Drives comment paging and submission between the view and CommentModelImpl, which calls back
 * into this presenter. initModel must run before loadComments or submitComment, since both use
 * model. The offset startRow and the last requestType are kept between a request and its response.
 * The response handler uses them to decide whether to replace the list or append to it.
 */
package com.beldador.nothing.version2.instation.video.comment;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 评论列表逻辑处理
 */

public class CommentPresenter extends BasePresenter<VideoCommentContract.CommentListView>
        implements VideoCommentContract.CommentPresenterApi, VideoCommentContract.CommentModelCallback {

    private VideoCommentContract.CommentModel model;

    private String requestType;

    /**
     * Offset of the next page; it is reset to 0 on refresh and advanced by each response's page
     * size.
     */
    private int startRow;

    protected CommentPresenter(VideoCommentContract.CommentListView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new CommentModelImpl(this);
    }

    @Override
    public void loadComments(InstationVideoRequestDTO request, String requestType) {
        if (request == null) return;
        // Any type other than REFRESH_TYPE keeps the current offset, so a load-more continues
        // where the last page ended.
        if (requestType.equals("REFRESH_TYPE")) startRow = 0;
        this.requestType = requestType;
        request.setStartRow(startRow);
        model.requestComments(request);
    }

    @Override
    public void submitComment(InstationVideoRequestDTO request) {
        if (request == null) return;
        view.hideLoading();
        model.submitComment(request);
    }

    @Override
    public void onMessage(String message) {
        // In VideoCommentActivity showLoading ends the refresh and load-more indicators, so a
        // failure does not leave them spinning.
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void onCommentsLoaded(VideoCommentResponseDTO responseDTO) {
        view.showLoading();
        // Example: a refresh returning page size 10 sets startRow to 10. The next LOADING_TYPE
        // request asks from row 10 and, with page size 10 again, moves it to 20. Any other type
        // only stops the indicators.
        switch (requestType) {
            case "REFRESH_TYPE":
                startRow = responseDTO.getPageSize();
                view.showComments(responseDTO.getList(), responseDTO.isHasNextPage());
                break;
            case "LOADING_TYPE":
                startRow += responseDTO.getPageSize();
                view.appendComments(responseDTO.getList(), responseDTO.isHasNextPage());
                break;
        }
    }

    @Override
    public void onSubmitSuccess() {
        view.showLoading();
        ToastUtils.showMessage("评论成功!");
    }
}
