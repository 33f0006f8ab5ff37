/*
 * Lists discussion topics matching a search query in a vertical list, and loads only once the page
 * first becomes visible. initArgs reads the query and creates the adapter and the disposable
 * container. loadData builds a fresh request on each call and pages by start row, adding each
 * subscription to the container. onDestroy disposes the container, so pending requests stop
 * delivering results.
 */
package com.beldador.nothing.activity.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.beldador.nothing.activity.main.tabs.topic.RecommendTopicAdapter;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListFragment;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.TopicListRequestDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class SearchTopicListFragment extends BaseListFragment {

    private static final String CONTENT_KEY = "INTENT_SEARCH_CONTENT";

    private RecommendTopicAdapter topicAdapter;

    private boolean firstLoad = true;

    private String content;

    public static SearchTopicListFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(CONTENT_KEY, content);
        SearchTopicListFragment fragment = new SearchTopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads once, on the first visible hint that arrives after refreshLayout exists; an earlier
     * hint leaves firstLoad true, so the load waits for the next visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 首次可见时才加载
        if (isVisibleToUser && refreshLayout != null && firstLoad) {
            firstLoad = false;
            scrollToTopAndRefresh();
        }
    }

    /**
     * A refresh resets currentPage to 0. On success, a refresh replaces the list and sets
     * currentPage to the returned page size, while a load-more appends and adds that size; with a
     * page size of 10 the start rows run 0, 10, 20.
     */
    @Override
    public void loadData(final String loadType) {
        TopicListRequestDTO requestDTO = new TopicListRequestDTO();
        requestDTO.setContent(content);
        if (loadType.equals("REFRESH_TYPE")) {
            currentPage = 0;
        }
        requestDTO.setStartRow(currentPage);

        HttpUtils.request(HttpUtils.getApiService().getTopicList(requestDTO), new HttpUtils.ResponseCallback<DiscussRecommendResponseDTO>() {
            @Override
            public void onSuccess(DiscussRecommendResponseDTO result) {
                finishRefresh(result.isHasNextPage());
                switch (loadType) {
                    case "REFRESH_TYPE":
                        currentPage = result.getPageSize();
                        adapter.setData(result.getList());
                        break;
                    case "LOADING_TYPE":
                        currentPage += result.getPageSize();
                        adapter.addData(result.getList());
                        break;
                }
            }

            // Ends the refresh with no next page and shows the server's message.
            @Override
            public void onFailure(String code, String msg) {
                finishRefresh(false);
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);

            }
        });
    }

    @Override
    public void setupList(RecyclerView recyclerView) {

    }

    @Override
    public String getEmptyText() {
        return "暂无搜索结果";
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public BaseAdapter2 createAdapterConfig() {
        return topicAdapter;
    }

    /**
     * Left empty so that no load starts at setup; setUserVisibleHint triggers the first one.
     */
    @Override
    public void setupListeners() {

    }

    /**
     * Created in initArgs and disposed in onDestroy; onSubscribe adds each request's subscription
     * to it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables ;

    @Override
    public void initArgs() {
        content = getArguments().getString(CONTENT_KEY);
        topicAdapter = new RecommendTopicAdapter(getContext());
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
