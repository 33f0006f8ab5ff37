/*
 * Drives the announcement list by paging through AnnouncementListModel. refresh starts again from
 * row zero, loadMore continues from a running offset, and each success hands the page to the view
 * either as a replacement or as an append. It also asks the model for the header flag and releases
 * the model when its disposables are cleared.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.list;

import com.beldador.nothing.activity.main.tabs.mall.announcement.list.contract.model.AnnouncementListModel;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.response.AnnouncementListResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.BaseRequestDTO;

public class AnnouncementListPresenterImpl extends BasePresenter<AnnouncementListContract.AnnouncementListView> implements AnnouncementListContract.AnnouncementListPresenter {
    private AnnouncementListModel model = AnnouncementListModel.getInstance();
    private int offset;

    protected AnnouncementListPresenterImpl(AnnouncementListContract.AnnouncementListView view) {
        super(view);
    }

    @Override
    public void refresh() {
        loadData("REFRESH_TYPE");
    }

    @Override
    public void loadMore() {
        loadData("LOADING_TYPE");
    }


    @Override
    public void initModel() {

    }

    @Override
    public void loadHeader() {
        model.loadStatus(new BaseRequestDTO(), flag -> {
            view.showHeader(flag);
        });
    }

    private void loadData(final String type) {
        BaseListRequestDTO requestDTO = new BaseListRequestDTO();
        // Only a refresh resets the offset; a load-more reuses the value left by the previous
        // success.
        if (type.equals("REFRESH_TYPE")) {
            offset = 0;
        }
        requestDTO.setStartRow(offset);
        model.loadAnnouncements(requestDTO, new AnnouncementListModel.ListCallback() {
            @Override
            public void onSuccess(AnnouncementListResponseDTO listResponseDTO) {
                view.hideLoading();
                // The offset advances by the page size the server reports. With pageSize 10, a
                // refresh requests startRow 0 and leaves offset at 10, and the next loadMore
                // requests 10 and leaves 20. On error the offset stays unchanged, so a retry asks
                // for the same rows.
                offset = offset + listResponseDTO.getPageSize();
                switch (type) {
                    case "REFRESH_TYPE":
                        view.showRefreshed(listResponseDTO.getList(), listResponseDTO.isHasNextPage());
                        break;
                    case "LOADING_TYPE":
                        view.showLoadMore(listResponseDTO.getList(), listResponseDTO.isHasNextPage());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showMessage(msg);
            }
        });
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        // After its own disposables are cleared, the presenter also signals the shared list model
        // through onCallback.
        model.onCallback();
    }
}
