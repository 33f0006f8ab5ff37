/*
 * Shows the followed-content feed in a pull-to-refresh RecyclerView whose LoadMoreAdapter wraps
 * either the feed adapter or a recommended-blogger adapter, depending on which view callback the
 * presenter calls. A pull or autoRefresh reaches onRefreshBegin, which asks AttentionPresenter2
 * for "REFRESH_TYPE" after 300 ms; reaching the list end asks for "LOADING_TYPE", and those
 * results are appended. Row clicks store the row position in one or more of four position fields
 * before opening a detail or magazine screen. onActivityResult then reads like and collect flags
 * from the returned Intent, patches that row's bean in place and redraws only that row.
 */
package com.beldador.nothing.version2.common.attention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseMVPFragment;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.base.SimplePtrFrameLayout;
import com.beldador.nothing.version2.instation.video.ArticleActivity;
import com.beldador.nothing.version2.instation.video.InstationVideoActivity;
import com.beldador.nothing.version2.topic.detail.TopicDetailActivity;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.taltato.common.module.bean.AttentionVideoBean;
import com.taltato.common.module.bean.TopicCommentBean;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.RecommendBloggerBean;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class AttentionFragment extends BaseMVPFragment implements LoadMoreAdapter.LoadMoreListener,
        AttentionContract.AttentionView, AttentionActions.OnAttentionActionListener, AttentionAdapter.AttentionListener,
        PtrHandler {

    private static final String TAG = "AttentionFragment";

    /**
     * Argument key for the lazy-refresh flag, which initData reads back.
     */
    private static final String KEY_VISIBLE_REFRESH = "INTENT_VISIBLE_REFRESH";
    /**
     * One request code is shared by the video, picture and article screens, so all their results
     * go through a single branch of onActivityResult.
     */
    public static final int REQUEST_CODE_DETAIL = 329;
    private static final int REQUEST_CODE_TOPIC = 432;

    public SimplePtrFrameLayout refreshLayout;

    private EmptyRecyclerView listView;
    private TextView emptyView;
    private LoadMoreAdapter adapter;
    private AttentionAdapter attentionAdapter;
    private AttentionRecommendAdapter recommendAdapter;
    private LinearLayoutManager layoutManager;
    private ProgressDialogHelper loadingView;

    /**
     * Each field holds the row that the next returned result should patch, and is -1 until a click
     * sets it. Each click handler sets a different subset: onPictureClick sets selected and
     * dynamic, onArticleClick sets selected and collect.
     */
    private int dynamicPosition = -1;
    private int collectPosition = -1;
    private int selectedPosition = -1;
    private int discussionPosition = -1;

    /**
     * One-shot flag: the first visible moment with lazy refresh enabled starts a refresh and
     * clears it, so later visibility changes do nothing.
     */
    private boolean needsRefresh = true;

    public static final String FROM_DYNAMIC = "dynamic";

    /**
     * Records which adapter the LoadMoreAdapter currently wraps. It starts false because
     * initRecyclerView installs attentionAdapter.
     */
    private boolean showingRecommend = false;

    /**
     * Copied from the arguments in initData. When it is true, the first load waits for
     * setUserVisibleHint instead of starting in initData.
     */
    private boolean refreshOnVisible = false;

    /**
     * Passing true makes the fragment skip the load in initData and refresh the first time it
     * becomes visible to the user.
     */
    public static AttentionFragment newInstance(boolean refreshOnVisible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_VISIBLE_REFRESH, refreshOnVisible);
        AttentionFragment fragment = new AttentionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        // Returns AttentionPresenter2, the type that requestData casts the base presenter to.
        return createPresenter3();
    }

    @Override
    public void initViews(View rootView) {
        listView = (EmptyRecyclerView)rootView.findViewById(R.id.fragment_attention_list);
        refreshLayout = (SimplePtrFrameLayout)rootView.findViewById(R.id.fragment_attention_refresh);
        emptyView = (TextView)rootView.findViewById(R.id.fragment_attention_empty_view);
        getClass().getCanonicalName();
    }

    @Override
    public void initData() {
        initRecyclerView();
        initRefreshHeader();
        // The flag is read after the list and the header are built, because autoRefresh needs
        // refreshLayout to have its handler installed.
        refreshOnVisible = getArguments().getBoolean(KEY_VISIBLE_REFRESH, false);
        if (!refreshOnVisible) {
            autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The refreshLayout != null check skips calls made before initViews. refreshOnVisible is
        // still false until initData runs, so an early hint does not use up needsRefresh.
        if (isVisibleToUser && needsRefresh && refreshLayout != null && refreshOnVisible) {
            needsRefresh = false;
            autoRefresh();
        }
    }

    public AttentionPresenter2 createPresenter3() {
        return new AttentionPresenter2(this);
    }

    /**
     * Uses the same refresh path as a manual pull, so the header animation and the 300 ms delayed
     * request both apply.
     */
    public void scrollToTopAndRefresh() {
        listView.smoothScrollToPosition(0);
        autoRefresh();
    }


    /**
     * loadingType is "REFRESH_TYPE" from onRefreshBegin or "LOADING_TYPE" from onLoadMore. Results
     * come back through showAttentionList, showRecommendBloggers, appendAttentionList or
     * showMessage.
     */
    private void requestData(String loadingType) {
        ((AttentionPresenter2)presenter).loadData(loadingType);
    }

    private void initRecyclerView() {
        loadingView = new ProgressDialogHelper(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setEmptyView(emptyView, 1);
        attentionAdapter = new AttentionAdapter(getContext());
        recommendAdapter = new AttentionRecommendAdapter(getContext());
        attentionAdapter.setListener(this);
        // LoadMoreAdapter wraps attentionAdapter and takes this fragment as its listener, so it
        // calls onLoadMore. switchAdapter swaps the wrapped adapter later.
        adapter = new LoadMoreAdapter(attentionAdapter, getContext());
        adapter.attachRecyclerView(listView, this);
        listView.setAdapter(adapter);
    }

    private void initRefreshHeader() {
        SimpleRefreshHeader header = new SimpleRefreshHeader(getContext());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);
        // The fragment is the PtrHandler, so both a pull and autoRefresh end in checkCanDoRefresh
        // and onRefreshBegin.
        refreshLayout.setPtrHandler(this);
    }

    protected void autoRefresh() {
        // Posted through the view, so the refresh starts on a later pass of the main message queue
        // instead of inside the caller.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void showLoading() {
        loadingView.showDialog();
    }

    @Override
    public void hideLoading() {
        loadingView.dismissDialog();
    }

    @Override
    public void showMessage(String message) {
        // Besides the toast, every message ends the refresh animation and sets hasMore to false,
        // so no further load-more requests follow it.
        ToastUtils.show(message);
        onRefreshComplete(false);
    }

    /**
     * Shared by showMessage and appendAttentionList. It stops the pull header and sets whether
     * more pages can be requested.
     */
    private void onRefreshComplete(boolean hasMore) {
        refreshLayout.refreshComplete();
        adapter.setHasMore(hasMore);
        listView.setStartCheck(true);
    }

    public void onDynamicCollectResult(boolean result) {
        updateDynamicCollect(result);
    }

    public void onDynamicPraiseResult(boolean result) {
        // Patches the row at selectedPosition with a like result from a detail screen. A null item
        // returns without doing anything.
        AttentionResponseDTO.AttentionContent content = (AttentionResponseDTO.AttentionContent) adapter.getItem(selectedPosition);
        if (content != null) {
            AttentionResponseDTO.AttentionContent.DynamicBean dynamic = content.getDynamic();
            AttentionVideoBean video = content.getVideo();
            if (dynamic != null) {
                // When the row is already in the reported state the method returns at once, which
                // also skips the video update and the redraw.
                if (dynamic.getMatch().getIsPraise() == result) {
                    return;
                }
                // Flips the state, then moves the count from the new state: isPraise false with 5
                // praises and result true becomes true with 6.
                dynamic.getMatch().setIsPraise(!dynamic.getMatch().getIsPraise());
                dynamic.getMatch().setPraiseCount(
                        (dynamic.getMatch().getIsPraise()) ?
                                dynamic.getMatch().getPraiseCount() + 1 : dynamic.getMatch().getPraiseCount() - 1);
            }

            // Video rows store the like state as isCollect, 1 for on and -1 for off. It is toggled
            // only when it differs from the result.
            if (video != null && (video.getIsCollect() == 1) != result) {
                if (video.getIsCollect() == 1) {
                    video.setIsCollect(-1);
                } else {
                    video.setIsCollect(1);
                }
            }
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    private void updateDynamicCollect(boolean isCollect) {
        // Patches the row at dynamicPosition. The collect count grows by the static
        // ProductItemDetailActivity.pageCount, not by a fixed one.
        AttentionResponseDTO.AttentionContent content = (AttentionResponseDTO.AttentionContent) adapter.getItem(dynamicPosition);
        if (content != null) {
            AttentionResponseDTO.AttentionContent.DynamicBean dynamic = content.getDynamic();
            content.getVideo();
            if (dynamic != null) {
                int collectCount = dynamic.getMatch().getCollectCount();
                dynamic.getMatch().setIsAddMagazine(isCollect);
                dynamic.getMatch().setCollectCount(collectCount + ProductItemDetailActivity.pageCount);
            }
            adapter.notifyItemChanged(dynamicPosition);
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh can start only when the content cannot scroll further up, which means the list
        // is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The request is sent 300 ms after the header starts refreshing, posted on the frame.
        ptrFrameLayout.postDelayed(() -> requestData("REFRESH_TYPE"), 300L);
    }

    @Override
    public void onLoadMore() {
        requestData("LOADING_TYPE");
    }

    @Override
    public void showAttentionList(List<AttentionResponseDTO.AttentionContent> items, boolean hasMore) {
        // Full refresh: switches back to the feed adapter if recommendations were showing, then
        // replaces all items.
        switchAdapter(false);
        refreshLayout.refreshComplete();
        adapter.setHasMore(hasMore);
        adapter.setData(items);
    }

    @Override
    public void showRecommendBloggers(List<RecommendBloggerBean> bloggerBeanList, boolean hasMore) {
        // Shows recommended bloggers in place of the feed and replaces the whole list.
        switchAdapter(true);
        refreshLayout.refreshComplete();
        adapter.setHasMore(hasMore);
        // A title-only bean is added at index 0 of the list passed in, and only when that list has
        // entries. For example, 3 bloggers become 4 rows with the title first, while an empty or
        // null list gets no title.
        if (bloggerBeanList != null && bloggerBeanList.size() > 0) {
            RecommendBloggerBean header = new RecommendBloggerBean();
            header.setIsTitle(true);
            bloggerBeanList.add(0, header);
        }
        adapter.setData(bloggerBeanList);
    }

    private void switchAdapter(boolean isRecommend) {
        // Setting the same adapter again is skipped. After a swap, the outer adapter is set on the
        // list again so RecyclerView drops its old views and binds from scratch.
        if (showingRecommend == isRecommend) {
            return;
        }
        if (isRecommend) {
            adapter.setInnerAdapter(recommendAdapter);
        } else {
            adapter.setInnerAdapter(attentionAdapter);
        }
        listView.setAdapter(adapter);
        showingRecommend = isRecommend;
    }

    @Override
    public void appendAttentionList(List<AttentionResponseDTO.AttentionContent> items, boolean hasMore) {
        // Load-more result: ends the refresh state and appends the items instead of replacing
        // them.
        onRefreshComplete(hasMore);
        adapter.addData(items);
    }

    @Override
    public void onCollectDynamic(int position, String dynamicId) {
        // Stores the row so that a later collect result can be applied to its dynamic bean.
        dynamicPosition = position;
        StartActivityUtil.openAddToMagazineFrom(getActivity(), dynamicId, FROM_DYNAMIC);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onVideoClick(int position, String videoId) {
        selectedPosition = position;
        InstationVideoActivity.startForResult(getActivity(), videoId, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onPictureClick(int position, String id) {
        MobclickAgent.onEvent(getContext(), "attention_match");
        selectedPosition = position;
        // Both fields point here because a like from the detail screen patches selectedPosition
        // and a collect patches dynamicPosition.
        dynamicPosition = position;
        MatchDetailActivity.startForResult(AttentionFragment.this, id, REQUEST_CODE_DETAIL, FROM_DYNAMIC);
    }

    @Override
    public void onArticleClick(int position, String id) {
        selectedPosition = position;
        collectPosition = position;
        ArticleActivity.startForResult(getActivity(), id, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries DELETE = true is ignored completely, before resultCode is checked.
        if (data != null && data.getBooleanExtra("DELETE", false)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DETAIL:
                    // Each extra defaults to -1 when it is absent, and that state is then skipped.
                    // A value of 1 means on and anything else means off: INTENT_DO_LIKE = 1 calls
                    // onDynamicPraiseResult(true), and 0 calls it with false.
                    int likeState = data.getIntExtra("INTENT_DO_LIKE", -1);
                    int collectState = data.getIntExtra("INTENT_DO_COLLECT", -1);
                    boolean hasLiked = (likeState == 1);
                    boolean hasCollect = (collectState == 1);
                    if (likeState != -1) {
                        onDynamicPraiseResult(hasLiked);
                    }
                    if (collectState != -1) {
                        onDynamicCollectResult(hasCollect);
                    }
                    break;
                case REQUEST_CODE_TOPIC:
                    if (data != null) {
                        // The topic screen uses 2 for on. INTENT_DO_PRAISE = 2 praises, 1
                        // unpraises, and a missing extra changes nothing.
                        int doPraiseState = data.getIntExtra("INTENT_DO_PRAISE", -1);
                        int doCollectState = data.getIntExtra("INTENT_COLLECT", -1);
                        boolean doPraise = (doPraiseState == 2);
                        boolean doCollect = (doCollectState == 2);
                        if (doPraiseState != -1) {
                            updateDiscussionPraise(doPraise);
                        }
                        if (doCollectState != -1) {
                            updateDiscussionCollect(doCollect);
                        }
                    }
                    break;
                // 点击收藏
                case AddToMagazineActivity.REQUEST_CODE_MAGAZINE:
                    // The new state comes from the static
                    // ProductItemDetailActivity.addedToMagazine, not from the Intent. It is
                    // applied as a discussion collect to the row at collectPosition.
                    updateDiscussionCollect(ProductItemDetailActivity.addedToMagazine);
                    break;
            }
        }
    }

    private void updateDiscussionPraise(boolean doPraised) {
        // hasPraise 1 means praised and -1 means not. When the state already matches, the method
        // returns without a redraw. Otherwise, a praised row with 8 praises and doPraised false
        // becomes -1 with 7.
        AttentionResponseDTO.AttentionContent content = (AttentionResponseDTO.AttentionContent) adapter.getItem(discussionPosition);
        if (content != null) {
            TopicCommentBean discussion = content.getDiscussion();
            if (discussion != null) {
                boolean hasPraise = (discussion.getHasPraise() == 1);
                if (hasPraise == doPraised) {
                    return;
                }
                discussion.setHasPraise(hasPraise ? -1 : 1);
                discussion.setPraiseCount(hasPraise ? discussion.getPraiseCount() - 1 : discussion.getPraiseCount() + 1);
            }
            adapter.notifyItemChanged(discussionPosition);
        }
    }

    private void updateDiscussionCollect(boolean doCollected) {
        // Unlike the praise update, nothing returns early here: hasCollect is set on every call
        // and pageCount is added to the count.
        AttentionResponseDTO.AttentionContent content = (AttentionResponseDTO.AttentionContent) adapter.getItem(collectPosition);
        if (content != null) {
            TopicCommentBean discussion = content.getDiscussion();
            if (discussion != null) {
                discussion.setHasCollect(doCollected ? 1 : -1);
                discussion.setCollectCount(discussion.getCollectCount() + ProductItemDetailActivity.pageCount);
            }
            adapter.notifyItemChanged(collectPosition);
        }
    }

    @Override
    public void onTopicCommentClick(int position, String discussionId, String topicId) {
        // All three positions point at this row, so praise results, collect results and magazine
        // results from later screens all patch it.
        discussionPosition = position;
        collectPosition = position;
        dynamicPosition = position;
        TopicDetailActivity.start(this, discussionId, topicId, REQUEST_CODE_TOPIC);
    }

    @Override
    public void onCollectTopicComment(int position, String discussionId) {
        collectPosition = position;
        // Sets only collectPosition, the field that the magazine branch of onActivityResult reads.
        StartActivityUtil.openAddToMagazineFragmentFrom(this, discussionId, 3, FROM_DYNAMIC);
    }
}
