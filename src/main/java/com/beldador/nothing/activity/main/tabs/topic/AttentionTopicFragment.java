/*
 * Shows a paged list of topic comments from the attention-list endpoint and keeps each row's
 * praise and collect state in step with the screens opened from it. The base list fragment drives
 * loading through loadData with a refresh or load-more type. Results go into the adapter, and
 * currentPage advances by the page size the server returns. Clicking a row or its collect button
 * records the row position before opening TopicDetailActivity or the add-to-magazine screen.
 * onActivityResult later uses that position to patch the bean and redraw only that row. The
 * adapter and the disposable container are created in initArgs, and createAdapterConfig and
 * loadData depend on them being set.
 */
package com.beldador.nothing.activity.main.tabs.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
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

/**
 * @description: 话题关注话题列表
 */

public class AttentionTopicFragment extends BaseListFragment implements TopicCommentAdapter.OnCommentActionListener {

    /**
     * Built in initArgs and handed to the base class through createAdapterConfig. updatePraise
     * reads comments from it directly, while other code goes through the base class's adapter
     * field.
     */
    private TopicCommentAdapter adapter5;

    /**
     * Holds the subscription of every request made by loadData, so onDestroy can cancel all of
     * them at once.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    //如果是第一次的话需要自动刷新，否则作罢
    private boolean loaded = true;

    /**
     * Row whose praise state a returning detail screen may change. A value of -1 means no row has
     * been chosen, and updatePraise then does nothing.
     */
    private int praisePosition = -1;

    /**
     * Row that updateCollect patches after the detail or magazine screen returns. Both click
     * handlers set it.
     */
    private int collectPosition = -1;

    /**
     * Lets onActivityResult tell a returning TopicDetailActivity from the magazine screen.
     */
    public static final int TOPIC_DETAIL_REQUEST_CODE = 432;

    /**
     * Sent as the topic name filter on each request. Nothing in this class assigns it.
     */
    private String topicName;

    public AttentionTopicFragment() {
    }

    public static AttentionTopicFragment newInstance() {
        AttentionTopicFragment fragment = new AttentionTopicFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && loaded) {
            if (refreshLayout != null) {
                loaded = false;
                scrollToTopAndRefresh();
            }
        }
    }

    @Override
    public void onItemClick(int position, String topicId, String topicName) {
        this.praisePosition = position;
        this.collectPosition = position; //注意设置回复点赞和收藏的效果作用不要反了
        TopicDetailActivity.start(this, topicId, topicName, TOPIC_DETAIL_REQUEST_CODE);
    }

    @Override
    public void onCollectClick(int position, String topicId) {
        this.collectPosition = position;
        StartActivityUtil.openAddToMagazineFragment(this, topicId, 3);
    }

    @Override
    public void loadData(final String type) {

        TopicListRequestDTO requestDTO = new TopicListRequestDTO();
        requestDTO.setTopicName(topicName);

        if (type.equals("REFRESH_TYPE")) {
            currentPage = 0;
        }
        requestDTO.setStartRow(currentPage);
        HttpUtils.request(HttpUtils.getApiService().getDiscussAttentionList(requestDTO), new HttpUtils.ResponseCallback<TopicCommentListResponseDTO>() {
            @Override
            public void onSuccess(TopicCommentListResponseDTO data) {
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
                // hasNextPage tells the base class whether another page can be loaded. Failure
                // always passes false.
                finishRefresh(data.isHasNextPage());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtils.showMessage(errorMessage);
                finishRefresh(false);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Registering the subscription lets onDestroy cancel an in-flight request, so its
                // callbacks no longer reach the fragment.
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
    public void setupList(RecyclerView recyclerView) {

    }

    @Override
    public BaseAdapter2 createAdapterConfig() {
        return adapter5;
    }

    @Override
    public void setupListeners() {
        setRefreshEnabled(false);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TOPIC_DETAIL_REQUEST_CODE:
                    if (data != null) {
                        int isDoPraise = data.getIntExtra("INTENT_DO_PRAISE", -1);
                        int isCollect = data.getIntExtra("INTENT_COLLECT", -1);
                        final boolean hasPraise = isDoPraise == 2;
                        final boolean hasCollect = isCollect == 2;

                        if (isDoPraise != -1) {
                            updatePraise(hasPraise);
                        }
                        if (isCollect != -1) {
                            updateCollect(hasCollect);
                        }
                    }
                    break;
                case AddToMagazineActivity.REQUEST_CODE_MAGAZINE:
                    updateCollect(ProductItemDetailActivity.addedToMagazine);
                    break;
            }
        }
    }

    /**
     * Sets the row's collect flag and adds the static ProductItemDetailActivity.pageCount to its
     * collect count, then redraws that row. If the adapter returns no item, nothing changes.
     */
    private void updateCollect(boolean hasCollect) {
        TopicCommentBean commentsBean = (TopicCommentBean) adapter.getItem(collectPosition);
        if (commentsBean != null) {
            int count = commentsBean.getCollectCount();
            commentsBean.setHasCollect(hasCollect ? 1 : 0);
            commentsBean.setCollectCount(count + ProductItemDetailActivity.pageCount);
            adapter.notifyItemChanged(collectPosition);
        }
    }

    /**
     * Toggles praise only when the reported state differs from the bean's, and moves the count by
     * one. A bean with hasPraise 0 and count 5 given true becomes 1 and 6. Given false, it is left
     * as it is, so a repeated result never counts twice.
     */
    private void updatePraise(boolean isPraise) {
        if (praisePosition == -1) {
            return;
        }

        TopicCommentBean commentsBean = adapter5.getComment(praisePosition);
        if (commentsBean == null) {
            return;
        }

        //做重复点击无效处理
        if (commentsBean.getHasPraise() == 1 == isPraise) {
            return;
        }

        if (commentsBean.getHasPraise() == 1) {
            commentsBean.setHasPraise(0);
        } else {
            commentsBean.setHasPraise(1);
        }
        boolean curIsPraise = commentsBean.getHasPraise() == 1;
        int count = commentsBean.getPraiseCount();
        commentsBean.setPraiseCount(curIsPraise ? count + 1 : count - 1);
        adapter.notifyItemChanged(praisePosition);
    }

    @Override
    public void initArgs() {
        adapter5 = new TopicCommentAdapter(getContext());
        adapter5.setOnCommentListener(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

}
