/*
 * Base for a tag's match lists: it wraps an AttentionAdapter in a LoadMoreAdapter on a vertical
 * RecyclerView and leaves fetching to subclasses through loadDynamics, called with "REFRESH_TYPE"
 * on setup and "LOADING_TYPE" when the list asks for more. startRow, startTime and disposables are
 * paging and request state for the subclass to keep. Item clicks remember the tapped position and
 * open a detail or magazine screen for a result, and onActivityResult then updates that item's
 * like or collect state in place.
 */
package com.beldador.nothing.activity.tag;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.tag.attention.AttentionAdapter;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.version2.common.attention.AttentionActions;
import com.beldador.nothing.version2.instation.video.ArticleActivity;
import com.beldador.nothing.version2.instation.video.InstationVideoActivity;
import com.taltato.common.module.bean.Dynamic;
import com.umeng.analytics.MobclickAgent;

public abstract class TagDetailBaseFragment extends BaseFragment implements
        LoadMoreAdapter.LoadMoreListener,
        AttentionActions.OnAttentionActionListener {
    /**
     * Must match the key under which the subclass newInstance stores the tag id.
     */
    private static final String ARG_TAG_ID = "INTENT_TAG_ID";
    protected RecyclerView recyclerView;
    protected AttentionAdapter attentionAdapter;

    protected LoadMoreAdapter loadMoreAdapter;
    protected String startTime;
    protected int startRow;
    protected boolean hasMore = true;
    protected String tagId;
    protected io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Positions of the last item opened for a collect or praise result; both are -1 until a click
     * sets them.
     */
    private int collectPosition = -1;
    private int praisePosition = -1;
    /**
     * Shared request code for the match, video and article detail screens.
     */
    public static final int REQUEST_CODE_DETAIL = 329;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tag_detail;
    }

    @Override
    public void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_tag_list);
    }

    @Override
    public void initData() {
        readArguments();
        attentionAdapter = new AttentionAdapter(getContext());
        attentionAdapter.setAttentionListener(this);
        loadMoreAdapter = new LoadMoreAdapter(attentionAdapter, getContext());
        loadMoreAdapter.attachRecyclerView(recyclerView, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(loadMoreAdapter);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        loadDynamics("REFRESH_TYPE");
    }


    private void readArguments() {
        tagId = getArguments().getString(ARG_TAG_ID);
    }

    public abstract void loadDynamics(String type);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setCollectState(boolean isCollect) {
        applyCollectState(isCollect);
    }

    /**
     * Does nothing when the item already matches; otherwise isPraise is flipped and the count
     * moves by one. Example: not praised with count 5 and is true gives praised with count 6.
     */
    public void setPraiseState(boolean is) {
        Dynamic dynamic = (Dynamic) loadMoreAdapter.getItem(praisePosition);
        if (dynamic != null) {
            if (dynamic.getMatch().getIsPraise() == is) {
                return;
            }
            dynamic.getMatch().setIsPraise(!dynamic.getMatch().getIsPraise());
            dynamic.getMatch().setPraiseCount(dynamic.getMatch().getIsPraise()
                    ? dynamic.getMatch().getPraiseCount() + 1
                    : dynamic.getMatch().getPraiseCount() - 1);
            loadMoreAdapter.notifyItemChanged(praisePosition);
        }
    }

    /**
     * Mirrors setPraiseState for the collect flag: an equal state returns early, otherwise
     * collectCount goes up or down by one together with isAddMagazine.
     */
    private void applyCollectState(boolean is) {
        Dynamic dynamic = (Dynamic) loadMoreAdapter.getItem(collectPosition);
        if (dynamic != null) {
            if (dynamic.getMatch().getIsAddMagazine() == is) {
                return;
            }
            int collectCount = dynamic.getMatch().getCollectCount();
            if (is) {
                dynamic.getMatch().setCollectCount(++collectCount);
                dynamic.getMatch().setIsAddMagazine(true);
            } else {
                dynamic.getMatch().setCollectCount(--collectCount);
                dynamic.getMatch().setIsAddMagazine(false);
            }
            loadMoreAdapter.notifyItemChanged(collectPosition);
        }
    }

    @Override
    public void onLoadMore() {
        loadDynamics("LOADING_TYPE");
    }

    //========================================以下是OnAttentionActionListener回调==================================================

    @Override
    public void onCollectDynamic(int position, String dynamicId) {
        // Only the collect position is recorded here, for the collect result handled in
        // onActivityResult.
        collectPosition = position;
        StartActivityUtil.openAddToMagazineFragment(this, dynamicId, 1);
    }

    @Override
    public void onVideoClick(int position, String dynamicId) {
        praisePosition = position;
        InstationVideoActivity.startForResult(getActivity(), dynamicId,REQUEST_CODE_DETAIL);
    }

    @Override
    public void onPictureClick(int position, String dynamicId) {
        MobclickAgent.onEvent(getContext(), "attention_match");
        // Both positions are recorded because the match detail result can carry a like change and
        // a collect change.
        praisePosition = position;
        collectPosition = position;
        MatchDetailActivity.startForResult(this, dynamicId, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onArticleClick(int position, String dynamicId) {
        praisePosition = position;
        ArticleActivity.startFromFragment(this, dynamicId,REQUEST_CODE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_DETAIL) {
                if (data != null) {
                    // A missing extra reads as -1 and leaves that state untouched; 1 means liked
                    // or collected, and any other value means not.
                    int isLike = data.getIntExtra("INTENT_DO_LIKE", -1);
                    int isCollect = data.getIntExtra("INTENT_DO_COLLECT", -1);
                    boolean isLike1 = isLike == 1;
                    boolean isCollect1 = isCollect == 1;
                    if (isLike != -1) {
                        //0 未点赞，1 已点赞
                        setPraiseState(isLike1);
                    }
                    if (isCollect != -1)
                        setCollectState(isCollect1);
                }

            } else if (requestCode == AddToMagazineActivity.REQUEST_CODE_MAGAZINE) {
                // This result carries no extras here; the collect state is read from the static
                // ProductItemDetailActivity.addedToMagazine.
                setCollectState(ProductItemDetailActivity.addedToMagazine);
            }
        }
    }

}
