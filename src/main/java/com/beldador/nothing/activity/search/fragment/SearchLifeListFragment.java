/*
 * Lists topic discussions that match a search keyword in a paged vertical list, and loads it once,
 * when the fragment first becomes visible. loadData builds each request from the keyword and the
 * row offset kept in currentPage; a refresh replaces the list and a load-more appends to it. A tap
 * on an item or on its collect button records that row and opens the detail or add-to-magazine
 * screen. onActivityResult then applies the returned praise and collect states to that row's
 * counts. Request subscriptions are gathered in one CompositeDisposable, which onDestroy disposes.
 */
package com.beldador.nothing.activity.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.main.tabs.topic.TopicCommentAdapter;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListFragment;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.topic.detail.TopicDetailActivity;
import com.taltato.common.module.bean.TopicCommentBean;
import com.taltato.common.module.request.TopicListRequestDTO;
import com.taltato.common.module.response.TopicCommentListResponseDTO;
import com.taltato.common.util.ToastUtils;

public class SearchLifeListFragment extends BaseListFragment implements TopicCommentAdapter.OnCommentActionListener {
    /**
     * Request code for the topic detail screen opened by onItemClick.
     */
    public static final int REQUEST_DETAIL = 242;

    /**
     * The keyword goes into the arguments, and initArgs copies it into keyword.
     */
    public static SearchLifeListFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_CONTENT_EXTRA, content);
        SearchLifeListFragment fragment = new SearchLifeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String SEARCH_CONTENT_EXTRA = "INTENT_SEARCH_CONTENT";
    private String keyword;
    private TopicCommentAdapter topicAdapter;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Makes the refresh triggered by visibility happen at most once.
     */
    private boolean firstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first refresh waits until the fragment is visible and its refresh layout exists; a
        // visible hint that comes before the view exists leaves firstLoad set, so a later hint
        // still loads.
        if (isVisibleToUser && refreshLayout != null && firstLoad) {
            firstLoad = false;
            scrollToTopAndRefresh();
        }
    }

    @Override
    public void loadData(final String type) {
        TopicListRequestDTO requestDTO = new TopicListRequestDTO();
        requestDTO.setContent(keyword);

        // currentPage holds a row offset, not a page number: a refresh starts at row 0 and sets it
        // to the page size, and each load-more adds the page size, so with 20 rows a page the
        // requests start at 0, 20 and 40.
        if (type.equals("REFRESH_TYPE")) currentPage = 0;

        requestDTO.setStartRow(currentPage);

        HttpUtils.request(HttpUtils.getApiService().getDiscussionListByContent(requestDTO), new HttpUtils.ResponseCallback<TopicCommentListResponseDTO>() {
            @Override
            public void onSuccess(TopicCommentListResponseDTO responseDTO) {
                // Ends the refresh or load-more and tells the base list whether more pages exist.
                finishRefresh(responseDTO.isHasNextPage());
                switch (type) {
                    case "REFRESH_TYPE":
                        currentPage = responseDTO.getPageSize();
                        adapter.setData(responseDTO.getList());
                        break;
                    case "LOADING_TYPE":
                        currentPage += responseDTO.getPageSize();
                        adapter.addData(responseDTO.getList());
                        break;
                }
            }

            @Override
            public void onFailure(String code, String responseMessage) {
                finishRefresh(false);
                ToastUtils.showMessage(responseMessage);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // Each request's subscription is kept so that onDestroy can dispose it with the
                // rest.
                disposables.add(disposable);
            }
        });
    }

    @Override
    public void setupList(RecyclerView recyclerView) {

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * topicAdapter is null until initArgs runs.
     */
    @Override
    public BaseAdapter2 createAdapterConfig() {
        return topicAdapter;
    }


    @Override
    public void initArgs() {
        keyword = getArguments().getString(SEARCH_CONTENT_EXTRA);
        topicAdapter = new TopicCommentAdapter(getContext());
        topicAdapter.setOnCommentListener(this);

        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public String getEmptyText() {
        return "暂无搜索结果";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_DETAIL:
                    if (data != null) {
                        // -1 marks an extra the detail screen did not send, and a missing extra
                        // leaves that count alone; 2 means praised or collected, and any other
                        // value means not.
                        int hasPraised = data.getIntExtra("INTENT_DO_PRAISE", -1);
                        int hasCollected = data.getIntExtra("INTENT_COLLECT", -1);

                        boolean doPraise = hasPraised == 2;
                        boolean doCollected = hasCollected == 2;
                        if (hasPraised != -1)
                            updatePraise(doPraise);

                        if (hasCollected != -1)
                            updateCollect(doCollected);

                    }
                    break;
                case AddToMagazineActivity.REQUEST_CODE_MAGAZINE:
                    // The magazine outcome is read from a static flag on
                    // ProductItemDetailActivity, not from the result intent.
                    updateCollect(ProductItemDetailActivity.addedToMagazine);
                    break;
            }
    }

    /**
     * Applies a collect state to the item at collectPosition. If the item already has that state
     * nothing changes; otherwise the count moves by one, the flag becomes 1 or 0, and the row is
     * redrawn.
     */
    private void updateCollect(boolean doCollected) {
        TopicCommentBean infoBean = (TopicCommentBean) adapter.getItem(collectPosition);
        if (null != infoBean) {
            // Any positive hasCollect value counts as collected.
            boolean hasCollected = infoBean.getHasCollect() > 0;
            if (hasCollected == doCollected) return;
            int hasCollectNum = infoBean.getCollectCount();
            if (doCollected) {
                infoBean.setCollectCount(hasCollectNum + 1);
                infoBean.setHasCollect(1);
            } else {
                infoBean.setCollectCount(hasCollectNum - 1);
                infoBean.setHasCollect(0);
            }

            adapter.notifyItemChanged(collectPosition);
        }
    }

    /**
     * Rows of the last tapped item, recorded by the click handlers and read when a result comes
     * back; -1 means no row has been recorded.
     */
    private int praisePosition = -1;
    private int collectPosition = -1;

    /**
     * Same idea for praise: with hasPraise 0, a count of 5 and doPraise true, the flag becomes 1
     * and the count becomes 6, while a state that already matches returns early.
     */
    private void updatePraise(boolean doPraise) {
        if (praisePosition == -1) return;
        TopicCommentBean infoBean = topicAdapter.getComment(praisePosition);
        if (infoBean == null) return;

        if ((infoBean.getHasPraise() == 1) == doPraise) return;
        if (infoBean.getHasPraise() == 1) {
            infoBean.setHasPraise(0);
        } else {
            infoBean.setHasPraise(1);
        }

        doPraise = infoBean.getHasPraise() == 1;

        int hasPraiseNum = infoBean.getPraiseCount();

        if (doPraise) {
            infoBean.setPraiseCount(hasPraiseNum + 1);
        } else {
            infoBean.setPraiseCount(hasPraiseNum - 1);
        }

        adapter.notifyItemChanged(praisePosition);
    }

    @Override
    public void onItemClick(final int position, String id, String userId) {
        // Records the row for both praise and collect, since the detail result may carry either
        // state.
        praisePosition = position;
        collectPosition = position;
        TopicDetailActivity.start(this, id, userId, REQUEST_DETAIL);
    }

    @Override
    public void onCollectClick(int position, String id) {
        // Records only the collect row; praisePosition keeps its earlier value.
        collectPosition = position;
        StartActivityUtil.openAddToMagazineFragment(this, id, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription gathered in loadData.
        if (disposables != null) disposables.dispose();
    }
}
