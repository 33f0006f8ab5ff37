/*
 * Drives the discover screen by turning view requests into DisCoverBloggerRequestDTOs for
 * BloggerRemoteModel and the model's callbacks into view updates. initModel must run before any
 * request, since model is assigned only there. Paging of the recommended list is kept in startRow
 * and startTime. loadType records whether the latest page request was a refresh or a load-more, so
 * the reply either replaces the list or is appended to it. Every Disposable from the model goes to
 * addDisposable.
 */
package com.beldador.nothing.version2.common.discover;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.DisCoverBloggerRequestDTO;
import com.taltato.common.module.response.NewBloggerResponseDTO;
import com.taltato.common.module.response.RecommendBloggerResponseDTO;

import io.reactivex.disposables.Disposable;

public class DisCoverPresenterImpl extends BasePresenter<DisCoverContract.DisCoverView>
        implements DisCoverContract.DisCoverPresenter, DisCoverContract.BloggerDataView {

    /**
     * Set by each loadMoreBloggers call and read in onMoreRecommendBloggers to choose between
     * replacing and appending.
     */
    private String loadType = "REFRESH_TYPE";
    /**
     * Sent with each page request; a refresh sets it to null, and nothing else in this class
     * changes it.
     */
    private String startTime;
    /**
     * Offset of the next page, which grows by each reply's page size. For example, with pages of
     * 10, a refresh sends 0 and moves it to 10; a load-more then sends 10 and moves it to 20.
     */
    private int startRow;
    private DisCoverContract.BloggerModel model;

    protected DisCoverPresenterImpl(DisCoverContract.DisCoverView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new BloggerRemoteModel(this);
    }

    @Override
    public void refreshRecommendBloggers() {
        // Only the type is set here; no paging fields are sent for the hot row.
        DisCoverBloggerRequestDTO requestDTO = new DisCoverBloggerRequestDTO();
        // get recommend bloggers
        requestDTO.setType(1);
        model.loadRecommendBloggers(requestDTO);
    }

    @Override
    public void refreshNewBloggers() {
        // load new bloggers
        DisCoverBloggerRequestDTO requestDTO = new DisCoverBloggerRequestDTO();
        requestDTO.setType(1);
        model.loadNewBloggers(requestDTO);
    }

    @Override
    public void loadMoreBloggers(String loadType) {
        this.loadType = loadType;

        // Only a refresh rewinds paging; any other value, LOADING_TYPE included, continues from
        // the stored offset.
        if (loadType.equals("REFRESH_TYPE")) {
            resetPaging();
        }
        DisCoverBloggerRequestDTO dto = new DisCoverBloggerRequestDTO();
        dto.setStartTime(startTime);
        dto.setStartRow(startRow);

        model.loadMoreRecommendBloggers(dto);
    }

    @Override
    public void onMessage(String message) {
        // An error also ends both loading states on the view before its text is shown.
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable d) {
        addDisposable(d);
    }

    @Override
    public void onRecommendBloggers(RecommendBloggerResponseDTO recommendList) {
        // A null reply counts as failure and shows a fixed retry message through onMessage.
        if (recommendList != null) {
            view.showHotBloggers(recommendList.getList());
        } else {
            onMessage("请求失败, 请稍后重试");
        }
    }

    @Override
    public void onNewBloggers(NewBloggerResponseDTO responseDTO) {
        if (responseDTO != null) {
            view.showNewBloggers(responseDTO.getList());
        } else {
            onMessage("请求失败, 请稍后重试");
        }
    }

    @Override
    public void onMoreRecommendBloggers(RecommendBloggerResponseDTO dto) {
        // Called before the switch, so the loading states end even when loadType matches neither
        // case.
        view.showLoading();

        switch (loadType) {
            case "REFRESH_TYPE":
                // Both cases advance startRow by the reply's page size; the refresh case replaces
                // the list, and the load-more case appends to it.
                startRow = startRow + dto.getPageSize();
                view.showRecommendBloggers(dto.getList(), dto.isHasNextPage());
                break;
            case "LOADING_TYPE":
                this.startRow += dto.getPageSize();
                view.showMoreRecommendBloggers(dto.getList(), dto.isHasNextPage());
                break;
        }
    }

    private void resetPaging() {
        startTime = null;
        startRow = 0;
    }
}
