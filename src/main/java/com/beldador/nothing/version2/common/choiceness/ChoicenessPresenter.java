/*
 * Links the featured view to ChoicenessModel: the view calls load methods, the presenter builds
 * requests, and the model's callbacks come back here to update the view. Paging state lives in
 * startRow, startTime and requestType. Load methods write this state before a request, and result
 * callbacks read it afterwards to choose between replacing the list and appending to it. initModel
 * must run before any load call, because it is the only place dataSource is created.
 */
package com.beldador.nothing.version2.common.choiceness;

import com.beldador.nothing.version2.base.BasePresenter;
import com.beldador.nothing.version2.common.choiceness.ChoicenessContract.ChoicenessView;
import com.taltato.common.module.bean.FirstPageBean;
import com.taltato.common.module.request.AttentionRequestDTO;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.AttentionResponseNewDTO;
import com.taltato.common.module.response.BannerListResponseDTO;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.module.response.ChoicenessCustomResponseDTO;

import io.reactivex.disposables.Disposable;

/**
 * 精选Presenter层
 */
public class ChoicenessPresenter extends BasePresenter<ChoicenessContract.ChoicenessView> implements ChoicenessContract.ChoicenessActions, ChoicenessContract.ChoicenessCallback {

    protected ChoicenessPresenter(ChoicenessContract.ChoicenessView view) {
        super(view);
    }

    /**
     * Stays null until initModel runs.
     */
    private ChoicenessContract.ChoicenessDataSource dataSource;


    /**
     * Grows by each page's size. For example, with a page size of 20, a refresh leaves 20 and the
     * next load-more leaves 40.
     */
    private int startRow; //下一次请求的开始行

    /**
     * Passed unchanged into each feed request, and cleared to null by resetPaging.
     */
    private String startTime; //请求的开始时间

    /**
     * Holds the type from the most recent load call, so a late response is judged by the latest
     * request.
     */
    private String requestType;

    @Override
    public void initModel() {
        dataSource = new ChoicenessModel(this);
    }


    @Override
    public void onMessage(String msg) {
        // Called on every failure path before the message is shown.
        view.showLoading();
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Every request's Disposable is registered with the base presenter.
        addDisposable(d);
    }

    @Override
    public void onBannerLoaded(BannerListResponseDTO bannerListResponseDTO) {
        view.showLoading();
        view.showBanners(bannerListResponseDTO.getList());
    }

    @Override
    public void onAttentionLoaded(AttentionResponseDTO attentionResponseDTO) {
        view.showLoading();
        // requestType must already be set by loadAttentionList. Types other than "REFRESH_TYPE"
        // and "LOADING_TYPE" leave both the list and startRow unchanged.
        switch (requestType) {
            case "REFRESH_TYPE":
                //刷新
                startRow = attentionResponseDTO.getPageSize();
                view.showAttentionList(attentionResponseDTO.getList(), attentionResponseDTO.isHasNextPage());
                break;
            case "LOADING_TYPE":
                //加载
                startRow += attentionResponseDTO.getPageSize();
                view.appendAttentionList(attentionResponseDTO.getList(), attentionResponseDTO.isHasNextPage());
                break;
            default:
                break;
        }

    }

    @Override
    public void onTopicsLoaded(ChoicenessCustomResponseDTO choicenessCustomResponseDTO) {
        view.showTopics(choicenessCustomResponseDTO.getList());
    }

    /**
     * 精选首页数据加载完成
     */
    @Override
    public void onFirstPageLoaded(FirstPageBean firstPageBean) {
        view.showLoading();

        BaseResponseDTO<BannerListResponseDTO> bannerListResponseDTOBaseResponseDTO = firstPageBean.getBannerList();
        // Banners and topics are each shown only when their wrapped data is present. One missing
        // part does not stop the others.
        BannerListResponseDTO bannerListResponseDTO = bannerListResponseDTOBaseResponseDTO.getDATA();
        if (bannerListResponseDTO != null){
            view.showBanners(bannerListResponseDTO.getList());
        }

        BaseResponseDTO<ChoicenessCustomResponseDTO> choicenessCustomResponseDTOBaseResponseDTO = firstPageBean.getTopicList();
        ChoicenessCustomResponseDTO choicenessCustomResponseDTO = choicenessCustomResponseDTOBaseResponseDTO.getDATA();
        if (choicenessCustomResponseDTO != null){
            view.showTopics(choicenessCustomResponseDTO.getList());
        }

        BaseResponseDTO<AttentionResponseNewDTO> attentionResponseNewDTOBaseResponseDTO = firstPageBean.getAttentionList();

        AttentionResponseNewDTO attentionResponseNewDTO = attentionResponseNewDTOBaseResponseDTO.getDATA();
        // When the feed part is missing, banners and topics may already have been shown before the
        // message appears.
        if (attentionResponseNewDTO == null){
            view.showMessage("\u8bf7\u6c42\u5931\u8d25");
            return;
        }
        // When the response flags recommended bloggers, the blogger list is shown instead of the
        // feed and startRow is not advanced.
        if (!attentionResponseNewDTO.isHasRecommendBlogger()){
            // 普通
            if (attentionResponseNewDTO == null || attentionResponseNewDTO.getPageData() == null){
                // 防止出现空指针
                startRow = 0;
                view.showAttentionList(null, false);
                return;
            }
            startRow = attentionResponseNewDTO.getPageData().getPageSize();
            view.showAttentionList(attentionResponseNewDTO.getPageData().getList(), attentionResponseNewDTO.getPageData().isHasNextPage());
        }else{
            // 显示推荐博主
            view.showRecommendBloggers(attentionResponseNewDTO.getBloggerList(), false);
        }
    }

    /**
     * 精选列表加载更多完成
     */
    @Override
    public void onAttentionNewLoaded(AttentionResponseNewDTO attentionResponseNewDTO) {
        // An empty response is appended as a null list with hasNext false, whatever requestType
        // is.
        if (attentionResponseNewDTO == null || attentionResponseNewDTO.getPageData() == null) {
            view.appendAttentionList(null, false);
            return;
        }
        // On a refresh, resetPaging has already set startRow to 0, so this leaves exactly the new
        // page's size.
        startRow += attentionResponseNewDTO.getPageData().getPageSize();
        if ("REFRESH_TYPE".equals(requestType)) {
            view.showAttentionList(attentionResponseNewDTO.getPageData().getList(), attentionResponseNewDTO.getPageData().isHasNextPage());
            return;
        }
        view.appendAttentionList(attentionResponseNewDTO.getPageData().getList(), attentionResponseNewDTO.getPageData().isHasNextPage());
    }

    @Override
    public void loadBanners() {
         dataSource.requestBanners();

    }

    @Override
    public void loadAttentionList(String type) {
        requestType = type;
        AttentionRequestDTO dto = new AttentionRequestDTO();
        dto.setStartTime(startTime);
        // Only a refresh resets the row counter here. startTime is sent unchanged.
        if (type.equals("REFRESH_TYPE")){
            startRow = 0;
        }
        dto.setStartRow(startRow);
        dataSource.requestAttentionList(dto);
    }

    @Override
    public void loadTopics() {
        dataSource.requestTopics();
    }

    /**
     * 加载精选首页
     */
    @Override
    public void loadFirstPage() {
        // Clearing paging first means later load-more calls continue from the first page's size,
        // which onFirstPageLoaded sets.
        resetPaging();
        dataSource.requestFirstPage();
    }

    /**
     * 加载精选列表
     */
    @Override
    public void loadAttentionNewList(String type) {
        if (type.equals("REFRESH_TYPE")){
            // Paging is reset before requestType changes, so the request goes out with row 0 and a
            // null start time.
            resetPaging();
        }
        requestType = type;
        AttentionRequestDTO dto = new AttentionRequestDTO();
        dto.setStartRow(startRow);
        dto.setStartTime(startTime);
        dataSource.requestAttentionNewList(dto);
    }

    private void resetPaging() {
        startRow = 0;
        startTime = null;
    }
}
