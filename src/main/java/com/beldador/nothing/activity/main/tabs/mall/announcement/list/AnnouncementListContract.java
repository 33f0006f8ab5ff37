/*
 * Pairs the announcement-list view with its presenter: the presenter drives refresh, paging and
 * header loading and reports results through the view, where isNext tells whether another page
 * exists.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.list;

import com.beldador.nothing.module.model.dto.response.AnnouncementBean;
import com.beldador.nothing.version2.base.MvpContract;

import java.util.List;

public interface AnnouncementListContract {

    interface AnnouncementListView extends MvpContract.View2 {

        void showRefreshed(List<AnnouncementBean> list, boolean isNext);

        void showHeader(boolean flag);

        void showLoadMore(List<AnnouncementBean> list, boolean isNext);
    }

    interface AnnouncementListPresenter {

        void refresh();

        void loadMore();

        void loadHeader();
    }
}
