/*
 * Loads the attention feed page by page and hands each result to the view. loadData stores whether
 * the call is a refresh or a load-more, builds a request from the running row offset and
 * startTime, and passes it to the model created in initModel. The model answers through showData,
 * onMessage and onSubscribe. showData reads the stored requestType to choose between replacing and
 * appending the list, so loadData must run before each response, and a null requestType there
 * throws.
 */
package com.beldador.nothing.version2.common.attention;

import com.taltato.common.module.request.AttentionRequestDTO;
import com.taltato.common.module.response.AttentionResponseNewDTO;

import io.reactivex.disposables.Disposable;

import com.beldador.nothing.version2.base.BasePresenter;

public class AttentionPresenter2 extends BasePresenter<AttentionContract.AttentionView> implements AttentionContract.LoadPresenter, AttentionContract.NewDataView {

    protected AttentionContract.Presenter model;

    private int offset;
    private String startTime;

    private String requestType;

    public AttentionPresenter2(AttentionContract.AttentionView view) {
        super(view);
    }


    @Override
    public void initModel() {
        // The model gets this presenter as its callback; model stays null until this runs, and
        // loadData calls it.
        model = new AttentionPresenter(this);
    }

    @Override
    public void onMessage(String message) {
        view.hideLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void showData(AttentionResponseNewDTO responseNewDTO) {
        view.hideLoading();
        switch (requestType) {
            case "REFRESH_TYPE":
                // On refresh, recommended bloggers take precedence over page data, and the offset
                // is left as resetPaging set it.
                if (responseNewDTO != null && responseNewDTO.isHasRecommendBlogger()) {
                    view.showRecommendBloggers(responseNewDTO.getBloggerList(), false);
                    return;
                }

                if (responseNewDTO == null || responseNewDTO.getPageData() == null) {
                    offset = 0;
                    view.showAttentionList(null, false);
                    return;
                }

                // A refresh restarts the offset at the page size: a first page of 10 makes the
                // next load-more start at row 10, then 20, and so on.
                offset = responseNewDTO.getPageData().getPageSize();
                view.showAttentionList(responseNewDTO.getPageData().getList(), responseNewDTO.getPageData().isHasNextPage());
                break;
            case "LOADING_TYPE":
                if (responseNewDTO == null || responseNewDTO.getPageData() == null) {
                    view.appendAttentionList(null, false);
                    break;
                }
                offset += responseNewDTO.getPageData().getPageSize();
                view.appendAttentionList(responseNewDTO.getPageData().getList(), responseNewDTO.getPageData().isHasNextPage());
                break;

        }
    }


    /**
     * 加载获取数据
     *
     * @param type 加载类型
     */
    @Override
    public void loadData(String type) {

        // Only a refresh rewinds paging; a null type throws here.
        if (type.equals("REFRESH_TYPE")) {
            resetPaging();
        }

        this.requestType = type;
        AttentionRequestDTO requestDTO = new AttentionRequestDTO();
        requestDTO.setStartRow(offset);
        requestDTO.setStartTime(startTime);
        model.loadAttention(requestDTO);

    }


    private void resetPaging() {
        offset = 0;
        startTime = null;
    }

}
