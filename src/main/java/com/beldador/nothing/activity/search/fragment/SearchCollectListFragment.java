/*
 * Shows magazine search results for a query passed in through newInstance arguments, using
 * FavoriteMagazineAdapter in BaseListFragment's refreshable list. initArgs reads the query and
 * builds the adapter and the disposable container, and createAdapterConfig hands that adapter to
 * the base. loadData pages with a row offset: a refresh resets it and replaces the data, while
 * loading more appends and advances it. The first load waits until the fragment is visible, and
 * every request subscription is disposed in onDestroy.
 */
package com.beldador.nothing.activity.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.beldador.nothing.activity.magazine.favorite.attention.FavoriteMagazineAdapter;
import com.beldador.nothing.module.model.dto.request.SearchTagListRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListFragment;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 搜索结果收藏列表页面
 */

public class SearchCollectListFragment extends BaseListFragment implements FavoriteMagazineAdapter.OnMagazineActionListener {

    private static final String SEARCH_CONTENT_KEY = "INTENT_SEARCH_CONTENT";
    private FavoriteMagazineAdapter attentionAdapter;
    private String searchContent;
    private CompositeDisposable disposables;
    /**
     * Makes the visibility-triggered refresh happen only the first time.
     */
    private boolean needLoad = true;
    /**
     * Row offset sent with each request. With a page size of 20, a refresh leaves it at 20 and one
     * load-more moves it to 40.
     */
    private int startRow;

    public static SearchCollectListFragment newInstance(String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_CONTENT_KEY, searchContent);

        SearchCollectListFragment fragment = new SearchCollectListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives before refreshLayout exists, needLoad stays true, so the load waits
        // for a later visible call.
        if (isVisibleToUser && refreshLayout != null) {
            if (needLoad) {
                needLoad = false;
                scrollToTopAndRefresh();
            }
        }
    }

    @Override
    public String getEmptyText() {
        return "暂无搜索结果";
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void loadData(final String type) {
        SearchTagListRequestDTO dto = new SearchTagListRequestDTO();
        dto.setContent(searchContent);
        // A refresh restarts from row 0. Load-more keeps the offset built up by earlier pages.
        if (type.equals("REFRESH_TYPE")) {
            startRow = 0;
        }
        dto.setStartRow(startRow);


        HttpUtils.request(HttpUtils.getApiService().searchMagazine(dto), new HttpUtils.ResponseCallback<FindHotListByFindDTO>() {
            @Override
            public void onSuccess(FindHotListByFindDTO findHotListDTO) {
                finishRefresh(findHotListDTO.getHasNextPage());
                switch (type) {
                    case "REFRESH_TYPE": {
                        // The offset is set from the reported page size, not from the number of
                        // items returned.
                        startRow = findHotListDTO.getPageSize();
                        adapter.setData(findHotListDTO.getList());
                        break;
                    }
                    case "LOADING_TYPE": {
                        startRow += findHotListDTO.getPageSize();
                        adapter.addData(findHotListDTO.getList());
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // startRow is left unchanged on failure, so a retry asks for the same offset.
                finishRefresh(false);
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Relies on initArgs having created disposables before any request is made.
                disposables.add(disposable);
            }
        });
    }

    @Override
    public void setupList(RecyclerView recyclerView) {

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public BaseAdapter2 createAdapterConfig() {
        // This is null until initArgs has run.
        return attentionAdapter;
    }

    @Override
    public void onDelete(String magazineIds, int index) {

    }

    @Override
    public void onShare(String id, String title) {
        // Only the title is passed on, and the id is not used.
        StartActivityUtil.openWebView(getActivity(), title);
    }

    @Override
    public void onEdit(int state, String poemWorkId, String poemTitle, String poemContent, boolean isAdjust) {

    }

    @Override
    public void initArgs() {
        // Assumes the fragment was created through newInstance, which sets these arguments.
        searchContent = getArguments().getString(SEARCH_CONTENT_KEY);
        attentionAdapter = new FavoriteMagazineAdapter(getContext(), false);
        attentionAdapter.setListener(this);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposables != null){
            disposables.dispose();
        }
    }
}
