/*
 * Shows a paged list of recommended topics from the topic-list endpoint. A refresh restarts at row
 * 0, a load-more continues from the running currentPage, and each success advances currentPage by
 * the returned page size. Unlike the attention list, it loads as soon as its listeners are set up
 * instead of waiting to become visible. onOrderChanged resets the sort field, scrolls to the top
 * and reloads. initArgs creates the adapter and subscription container that createAdapterConfig
 * and loadData use.
 */
package com.beldador.nothing.activity.main.tabs.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListFragment;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.TopicListRequestDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

/**
 * @description: 话题推荐列表
 */

public class HotTopicFragment extends BaseListFragment {

    /**
     * Sent as the topic name filter. Nothing in this class assigns it.
     */
    private java.lang.String topicName;

    /**
     * Sort field sent with every request. Only onOrderChanged writes it.
     */
    private java.lang.String orderField;

    /**
     * Holds the subscriptions from loadData so onDestroy can dispose them.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    private com.beldador.nothing.activity.main.tabs.topic.RecommendTopicAdapter adapter6;

    public HotTopicFragment() {
    }

    public static HotTopicFragment newInstance() {
        HotTopicFragment fragment = new HotTopicFragment();
        return fragment;
    }

    /**
     * Sets the sort field, smooth-scrolls back to the first row and starts a refresh. The refresh
     * resets the start row to 0, so results in the new order are fetched from the top.
     */
    public void onOrderChanged(String order) {
        if (StringUtils.isEqual(order, "")) {
            orderField = "";
        } else {
            orderField = "";
        }
        recyclerView.smoothScrollToPosition(0);
        scrollToTopAndRefresh();
    }

    @Override
    public void loadData(final String type) {
        TopicListRequestDTO requestDTO = new TopicListRequestDTO();
        requestDTO.setOrderField(orderField);
        requestDTO.setTopicName(topicName);

        if (type.equals("REFRESH_TYPE")) {
            currentPage = 0;
        }
        requestDTO.setStartRow(currentPage);
        HttpUtils.request(HttpUtils.getApiService().getTopicList(requestDTO), new HttpUtils.ResponseCallback<DiscussRecommendResponseDTO>() {
            @Override
            public void onSuccess(DiscussRecommendResponseDTO data) {
                switch (type) {
                    case "REFRESH_TYPE":
                        currentPage = data.getPageSize();
                        adapter.setData(data.getList());
                        break;
                    case "LOADING_TYPE":
                        currentPage += data.getPageSize();
                        adapter.addData(data.getList());
                        break;

                }
                // hasNextPage decides whether the base class allows further loading. Failure
                // passes false.
                finishRefresh(data.isHasNextPage());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtils.showMessage(errorMessage);
                finishRefresh(false);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Registering the subscription lets onDestroy cancel an in-flight request.
                disposables.add(d);
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public BaseAdapter2 createAdapterConfig() {
        return adapter6;
    }

    @Override
    public void setupList(RecyclerView recyclerView) {
    }

    @Override
    public void setupListeners() {
        setRefreshEnabled(false);
        scrollToTopAndRefresh();
    }

    @Override
    public String getEmptyText() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void initArgs() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        adapter6 = new RecommendTopicAdapter(getContext());
    }
}
