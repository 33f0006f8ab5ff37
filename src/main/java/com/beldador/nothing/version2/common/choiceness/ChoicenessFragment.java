/*
 * Shows the main feed screen: a RecyclerView whose LoadMoreAdapter puts a banner header and a
 * hot-topic header before an inner list. The inner list is the attention feed or, when the
 * presenter sends recommended bloggers instead, the recommend adapter. Pull-to-refresh calls
 * loadFirstPage, reaching the end calls loadAttentionNewList, and the presenter answers through
 * the ChoicenessView methods that fill the banner, topics and list. A click on a feed item records
 * its adapter position, which is the inner position plus two for the headers, before a detail
 * screen opens. onActivityResult later uses those positions to patch praise and collect state in
 * place and redraw only that row.
 */
package com.beldador.nothing.version2.common.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.main.tabs.search.CommendMatchActivity;
import com.beldador.nothing.activity.main.tabs.search.CommendUserActicity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.webview.MyWebviewActivity;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseMVPFragment;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.common.attention.AttentionAdapter;
import com.beldador.nothing.version2.common.attention.AttentionRecommendAdapter;
import com.beldador.nothing.version2.instation.video.ArticleActivity;
import com.beldador.nothing.version2.instation.video.InstationVideoActivity;
import com.beldador.nothing.version2.topic.detail.TopicDetailActivity;
import com.beldador.nothing.view.ConflictRecyclerView;
import com.beldador.nothing.view.banner.BannerAdapter;
import com.beldador.nothing.view.banner.BannerLayout;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.AttentionVideoBean;
import com.taltato.common.module.bean.TopicCommentBean;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.BannerListResponseDTO;
import com.taltato.common.module.response.ChoicenessCustomResponseDTO;
import com.taltato.common.module.response.RecommendBloggerBean;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.List;

public class ChoicenessFragment extends BaseMVPFragment implements LoadMoreAdapter.LoadMoreListener, AttentionAdapter.AttentionListener, ChoicenessContract.ChoicenessView, PtrHandler {

    /**
     * Passed as the source to the magazine and match-detail screens opened from this feed.
     */
    public static final String SOURCE_DYNAMIC = "dynamic";
    private static final String TAG = "ChoicenessFragment";
    private static final int REQUEST_CODE_TOPIC = 432;
    public static final int REQUEST_CODE_DETAIL = 329;
    private ConflictRecyclerView listView;
    public PtrFrameLayout refreshLayout;

    private AttentionAdapter attentionAdapter;
    private AttentionRecommendAdapter recommendAdapter;
    private LoadMoreAdapter concatAdapter;
    private TextView emptyView;
    private View bannerHeader;
    private BannerLayout bannerLayout;
    private View hotTopicHeader;

    private Space bannerSpace;
    private RecyclerView hotTopicList;
    private GridLayoutManager gridLayoutManager;
    private HotTopicAdapter hotTopicAdapter;

    /**
     * Header-inclusive adapter positions of the last item opened, each -1 until a click sets it.
     * Each result handler reads its own field, so a click sets every field that its screen's
     * result may update.
     */
    private int matchPosition = -1;
    private int discussionPosition = -1;
    private int videoPosition = -1;
    private int topicPosition = -1;

    /**
     * Read by checkCanDoRefresh to choose how a pull is allowed; set by showBanners,
     * showAttentionList and switchAdapter.
     */
    private boolean hasBanner = false;
    private boolean hasAttention = false;
    private boolean showingRecommend = false;

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.fragment_choice_list_view);
        refreshLayout = view.findViewById(R.id.fragment_choice_refresh_layout);

        // The headers are inflated without a parent because setupList adds them to the adapter as
        // header views, at positions 0 and 1.
        bannerHeader = LayoutInflater.from(getContext()).inflate(R.layout.title_fragment_choice, null);
        bannerLayout = (BannerLayout) bannerHeader.findViewById(R.id.banner_layout);
        bannerSpace = (Space) bannerHeader.findViewById(R.id.banner_space);

        hotTopicHeader = LayoutInflater.from(getContext()).inflate(R.layout.title_fragment_choice_hot_topic, null);
        hotTopicList = hotTopicHeader.findViewById(R.id.title_fragment_choice_hot_topic_list);

        emptyView = view.findViewById(R.id.fragment_choice_empty_view);
    }

    @Override
    public void initData() {
        setupBanner();
        setupHotTopic();
        setupList();
        setupRefreshHeader();

        // The refresh is triggered last, because the responses it brings write into the adapters
        // and views set up above.
        autoRefresh();
    }


    private void setupBanner() {
        BannerAdapter bannerAdapter = new BannerAdapter(getContext()) {
            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        };
        bannerLayout.setAdapter(bannerAdapter);
        bannerLayout.setNestedScrollingEnabled(false);
    }

    private void setupHotTopic() {
        // The hot topics lay out in two columns.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);

        hotTopicList.setLayoutManager(gridLayoutManager);
        hotTopicList.setNestedScrollingEnabled(false);

        hotTopicAdapter = new HotTopicAdapter(getContext());
        hotTopicList.setAdapter(hotTopicAdapter);
    }

    private void setupList() {
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext());
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(listLayoutManager);
        listView.setEmptyView(emptyView, RecyclerView.VERTICAL);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 1 is the hot-topic header and gets 15dp on each side; feed rows keep
                // the offsets from super.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    //最上层没有padding
                    return;
                } else if (position == 1) {
                    outRect.left = DisplayUtils.dpToPx(15.0F);
                    outRect.right = DisplayUtils.dpToPx(15.0F);
                }
            }
        });

        attentionAdapter = new AttentionAdapter(getContext());
        recommendAdapter = new AttentionRecommendAdapter(getContext());
        attentionAdapter.setListener(this);
        // The headers are added in this order, so the banner is position 0 and the hot topics are
        // position 1; the +2 in every click handler below depends on this order.
        concatAdapter = new LoadMoreAdapter(attentionAdapter, getContext());
        concatAdapter.addHeaderView(bannerHeader);
        concatAdapter.addHeaderView(hotTopicHeader);
        // Registers this fragment as the LoadMoreListener, so reaching the end of the list calls
        // onLoadMore.
        concatAdapter.attachRecyclerView(listView, this);

        listView.setAdapter(concatAdapter);
    }

    private void setupRefreshHeader() {
        SimpleRefreshHeader refreshHeader = new SimpleRefreshHeader(getContext());
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);

        try {
            // Sets PtrFrameLayout's private mPagingTouchSlop field to 0 through reflection. If the
            // field is missing or access fails, the stack trace is printed and the library's own
            // value stays.
            Field mPagingTouchSlop = PtrFrameLayout.class.getDeclaredField("mPagingTouchSlop");
            mPagingTouchSlop.setAccessible(true);
            mPagingTouchSlop.set(refreshLayout, 0);
            mPagingTouchSlop.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected void autoRefresh() {
        // Posted to the layout's queue so autoRefresh runs after the view is attached;
        // PtrFrameLayout then calls onRefreshBegin, which loads the first page.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    private int getSpanSize(int position) {
        if (position == hotTopicAdapter.getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public void showLoading() {
        refreshLayout.refreshComplete();
        listView.setStartCheck(true);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
        refreshLayout.refreshComplete();
    }

    @Override
    public void showBanners(List<BannerListResponseDTO.BannerBean> banners) {
        // hasBanner is true only for a non-empty list; the spacer is hidden otherwise.
        hasBanner = (banners != null && banners.size() > 0) ? true : false;

        bannerSpace.setVisibility(hasBanner ? View.VISIBLE : View.GONE);

        bannerLayout.setDataList(banners, new BannerLayout.OnBannerItemListener<BannerListResponseDTO.BannerBean>() {
            @Override
            public void onItemClick(int position, BannerListResponseDTO.BannerBean banner) {
                MobclickAgent.onEvent(getContext(), "index_top_banner");
                MobclickAgent.onEvent(getContext(), "choice_banner");

                // The banner's own model route is tried first. If startByModelNewIntent returns
                // false, type 1 opens the user list, type 2 opens the match list, and any other
                // type opens the URL in the web view.
                if (StartActivityUtil.startByModelNewIntent(getActivity(), banner.getModel())) {

                } else if (banner.getType() == 1) {
                    openCommendUser(banner.getId(), banner.getTitle());
                } else if (banner.getType() == 2) {
                    openCommendMatch(banner.getId(), banner.getTitle());
                } else {
                    openWebview(banner.getUrl(), banner.getTitle());
                }
            }

            @Override
            public void onItemBind(BannerAdapter.BannerViewHolder holder, BannerListResponseDTO.BannerBean item, int position) {
                ImageView bannerImage = (ImageView) holder.findView(R.id.item_banner_cover);

                DisplayUtils.getScreenWidth(getContext());
                GlideHelper.getRequestManager(ChoicenessFragment.this)
                        .load(item.getPicture().getUrl())
                        .into(bannerImage);
            }
        });
        // Auto-scroll starts after each data set; onPause, onResume and onDestroy below pause,
        // resume and stop it.
        bannerLayout.startAutoScroll();
    }

    // 跳转到推荐用户页
    protected void openCommendUser(String defaultMatch, String title) {
        Intent intent = new Intent(getActivity(), CommendUserActicity.class);
        intent.putExtra("match_id", defaultMatch);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    // 跳转到推荐作品页
    protected void openCommendMatch(String defaultMatch, String title) {
        Intent intent = new Intent(getActivity(), CommendMatchActivity.class);
        intent.putExtra("match_id", defaultMatch);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    // 跳转到web页
    protected void openWebview(String url, String title) {
        Intent intent = new Intent(getActivity(), MyWebviewActivity.class);
        intent.putExtra("webview_url", url);
        startActivity(intent);
    }

    @Override
    public void showAttentionList(List<AttentionResponseDTO.AttentionContent> content, boolean hasNext) {
        // The attention adapter is swapped in before setData so the data reaches it, and the list
        // scrolls to the top because the rows are replaced.
        hasAttention = (content != null && content.size() > 0) ? true : false;
        switchAdapter(false);
        refreshLayout.refreshComplete();
        concatAdapter.setHasMore(hasNext);
        concatAdapter.setData(content);
        listView.scrollToPosition(0);
    }

    @Override
    public void showRecommendBloggers(List<RecommendBloggerBean> bloggers, boolean hasNext) {
        // The adapter is switched before setData for the same reason as in showAttentionList.
        switchAdapter(true);
        refreshLayout.refreshComplete();
        concatAdapter.setHasMore(hasNext);
        // The title bean is inserted at index 0 of the caller's own list, and only when it is
        // non-empty. For example, 5 bloggers become 6 rows with row 0 as the header, while an
        // empty list shows no header row.
        if ((bloggers != null && bloggers.size() > 0)) {
            RecommendBloggerBean title = new RecommendBloggerBean();
            title.setIsTitle(true);
            bloggers.add(0, title);
        }
        concatAdapter.setData(bloggers);
    }

    private void switchAdapter(boolean isRecommend) {

        // Nothing happens when the requested kind is already showing, so repeated refreshes keep
        // the same inner adapter.
        if (showingRecommend == isRecommend) {
            return;
        }

        if (isRecommend) {
            concatAdapter.setInnerAdapter(recommendAdapter);
        } else {
            concatAdapter.setInnerAdapter(attentionAdapter);
        }

        // Setting the same wrapper again makes the RecyclerView drop the views it built for the
        // previous inner adapter's view types.
        listView.setAdapter(concatAdapter);
        // checkCanDoRefresh reads this flag.
        showingRecommend = isRecommend;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Guarded because bannerLayout is only assigned in initViews.
        if (bannerLayout != null) {
            bannerLayout.resumeAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerLayout != null) {
            bannerLayout.pauseAutoScroll();
        }
    }

    @Override
    public void appendAttentionList(List<AttentionResponseDTO.AttentionContent> content, boolean hasNext) {
        // Rows are appended without scrolling; a null list from the presenter still updates
        // hasMore.
        concatAdapter.setHasMore(hasNext);
        concatAdapter.addData(content);
    }

    @Override
    public void showTopics(List<ChoicenessCustomResponseDTO.ChoicenessCustomBean> customs) {
        hotTopicAdapter.setItems(customs);
    }


    /************************************** 加载更多 ******************************************************/
    @Override
    public void onLoadMore() {
        ((ChoicenessPresenter) presenter).loadAttentionNewList("LOADING_TYPE");
    }


    /************************************** 下拉刷新 ******************************************************/

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // With a banner, or with an empty feed outside the recommend list, the library's default
        // top check decides. Otherwise a pull is allowed only when adapter position 0, the banner
        // header, is fully visible.
        if (hasBanner) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        } else if (!hasAttention && !showingRecommend) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        } else {
            int firstItem = ((LinearLayoutManager) listView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            return firstItem == 0;
        }
    }

    /**
     * PtrFrameLayout calls this for both a manual pull and autoRefresh; the cast holds because
     * createPresenter returns a ChoicenessPresenter.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        ((ChoicenessPresenter) presenter).loadFirstPage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }

    /******************************************** attention listener **************************************************/

    //收藏作品圈
    @Override
    public void onCollectDynamic(final int position, String matchId) {
        // The +2 skips the two header views, giving the row that updateMatchMagazine patches.
        matchPosition = position + 2;
        StartActivityUtil.openAddToMagazineFrom(getActivity(), matchId, SOURCE_DYNAMIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying DELETE set to true skips every update below.
        if (data != null && data.getBooleanExtra("DELETE", false)) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DETAIL:
                    // For the detail screens, -1 means the extra is absent and that update is
                    // skipped; 1 means liked or collected, and any other value means removed.
                    final int isPraise = data.getIntExtra("INTENT_DO_LIKE", -1);
                    final int hasCollect = data.getIntExtra("INTENT_DO_COLLECT", -1);
                    final boolean hasAddPraise = isPraise == 1;
                    final boolean hasAddMagazine = hasCollect == 1;
                    if (isPraise != -1) {
                        updateVideoPraise(hasAddPraise);
                    }
                    if (hasCollect != -1) {
                        updateMatchCollect(hasAddMagazine);
                    }
                    break;
                case REQUEST_CODE_TOPIC:
                    if (data != null) {
                        // The topic screen uses 2 for added. For example, isLike 2 gives true, 1
                        // gives false, and -1 skips the praise update.
                        int isLike = data.getIntExtra("INTENT_DO_PRAISE", -1);
                        int hasCollect1 = data.getIntExtra("INTENT_COLLECT", -1);
                        final boolean hasAddPraise1 = isLike == 2;
                        final boolean hasAddMagazine1 = hasCollect1 == 2;
                        if (isLike != -1) {
                            updateTopicPraise(hasAddPraise1);
                        }
                        if (hasCollect1 != -1) {
                            updateDiscussionCollect(hasAddMagazine1);
                        }
                    }
                    break;
                case AddToMagazineActivity.REQUEST_CODE_MAGAZINE:
                    // The magazine result reads a static flag of ProductItemDetailActivity rather
                    // than the intent.
                    updateDiscussionCollect(ProductItemDetailActivity.addedToMagazine);
                    break;
            }
        }
    }

    public void updateVideoPraise(boolean hasAddPraise) {
        // The cast expects the row at videoPosition to be an AttentionContent.
        AttentionResponseDTO.AttentionContent content = (AttentionResponseDTO.AttentionContent) concatAdapter.getItem(videoPosition);
        if (content != null) {

            AttentionResponseDTO.AttentionContent.DynamicBean dynamicBean = content.getDynamic();
            AttentionVideoBean commentSet = content.getVideo();

            if (dynamicBean != null) {
                // A praise that already matches returns at once, skipping the video toggle and the
                // redraw. Otherwise the flag flips and the count moves with it: not praised with 5
                // becomes praised with 6.
                if (dynamicBean.getMatch().getIsPraise() == hasAddPraise) {
                    return;
                } else {
                    dynamicBean.getMatch().setIsPraise(!dynamicBean.getMatch().getIsPraise());
                    dynamicBean.getMatch().setPraiseCount(dynamicBean.getMatch().getIsPraise()
                            ? dynamicBean.getMatch().getPraiseCount() + 1
                            : dynamicBean.getMatch().getPraiseCount() - 1);
                }
            }

            if (commentSet != null) {
                // The video collect flag flips between 1 and -1 on each call; hasAddPraise is not
                // read here.
                if (commentSet.getIsCollect() == 1) {
                    commentSet.setIsCollect(-1);
                } else {
                    commentSet.setIsCollect(1);
                }
            }

            // Only the patched row is redrawn, so the scroll position and the other rows stay.
            concatAdapter.notifyItemChanged(videoPosition);
        }
    }


    //收藏评论
    private void updateDiscussionCollect(boolean hasAddMagazine) {
        AttentionResponseDTO.AttentionContent content = (AttentionResponseDTO.AttentionContent) concatAdapter.getItem(discussionPosition);
        if (content == null) {
            return;
        }

        TopicCommentBean comment = content.getDiscussion();
        if (comment != null) {
            // The flag is set directly from the result; the count is shifted by the static
            // ProductItemDetailActivity.pageCount.
            comment.setHasCollect(hasAddMagazine ? 1 : -1);
            comment.setCollectCount(comment.getCollectCount() + ProductItemDetailActivity.pageCount);
        }
        concatAdapter.notifyItemChanged(discussionPosition);
    }

    //收藏动态
    public void updateMatchCollect(boolean hasAddMagazine) {
        updateMatchMagazine(hasAddMagazine);
    }

    // 收藏动态作品
    private void updateMatchMagazine(boolean hasAddMagazine) {
        AttentionResponseDTO.AttentionContent content = (AttentionResponseDTO.AttentionContent) concatAdapter.getItem(matchPosition);
        if (content == null) {
            return;
        }
        AttentionResponseDTO.AttentionContent.DynamicBean dynamicBean = content.getDynamic();
        AttentionVideoBean commentSet = content.getVideo();
        if (dynamicBean != null) {
            final int collectCount = dynamicBean.getMatch().getCollectCount();
            // Unlike praise, the magazine flag is written without comparing, and the count adds
            // the static pageCount.
            dynamicBean.getMatch().setIsAddMagazine(hasAddMagazine);
            dynamicBean.getMatch().setCollectCount(collectCount + ProductItemDetailActivity.pageCount);
        }
        concatAdapter.notifyItemChanged(matchPosition);
    }


    private void updateTopicPraise(boolean hasAddPraise) {
        AttentionResponseDTO.AttentionContent content = (AttentionResponseDTO.AttentionContent) concatAdapter.getItem(topicPosition);
        if (content == null) {
            return;
        }

        TopicCommentBean comment = content.getDiscussion();

        if (comment != null) {
            //是否点赞
            boolean hasAdd = comment.getHasPraise() == 1;
            if (hasAdd == hasAddPraise) {
                return;
            } else {
                comment.setHasPraise(hasAdd ? -1 : 1);
                comment.setPraiseCount(hasAdd ? comment.getPraiseCount() - 1 : comment.getPraiseCount() + 1);
            }
        }
        concatAdapter.notifyItemChanged(topicPosition);
    }

    //点赞、收藏二楼详情
    @Override
    public void onVideoClick(int position, String moveId) {
        // The video detail result can only carry a praise update, which reads videoPosition.
        videoPosition = position + 2;
        InstationVideoActivity.startForResult(getActivity(), moveId, REQUEST_CODE_DETAIL);
    }

    //点赞、收藏 作品圈详情页
    @Override
    public void onPictureClick(int position, String moveId) {
        //埋点 进入作品圈详情
        MobclickAgent.onEvent(getContext(), "attention_match");
        // A match detail result may carry both like, read through videoPosition, and collect, read
        // through matchPosition.
        videoPosition = position + 2;
        matchPosition = position + 2;
        MatchDetailActivity.startForResult(this, moveId, REQUEST_CODE_DETAIL, SOURCE_DYNAMIC);
    }

    //点赞收藏 文章详情
    @Override
    public void onArticleClick(int position, String moveId) {
        // An article result patches praise through videoPosition and collect through
        // updateDiscussionCollect.
        discussionPosition = position + 2;
        videoPosition = position + 2;
        ArticleActivity.startForResult(getActivity(), moveId, REQUEST_CODE_DETAIL);
    }

    //收藏 话题的详情
    @Override
    public void onTopicCommentClick(int position, String discussionId, String itemLabel) {
        // The topic result patches praise through topicPosition and collect through
        // discussionPosition.
        discussionPosition = position + 2;
        topicPosition = position + 2;
        matchPosition = position + 2;

        TopicDetailActivity.start(this, discussionId, itemLabel, REQUEST_CODE_TOPIC);
    }

    @Override
    public void onCollectTopicComment(int postion, String replyId) {
        discussionPosition = postion + 2;
        // Records the row that updateDiscussionCollect patches when the magazine result arrives.
        StartActivityUtil.openAddToMagazineFragmentFrom(this, replyId, 3, SOURCE_DYNAMIC);
    }


    @Override
    public MvpContract.Presenter createPresenter() {
        // Returning a ChoicenessPresenter is what makes the casts in onLoadMore and onRefreshBegin
        // hold.
        return createPresenter4();
    }

    public ChoicenessPresenter createPresenter4() {
        return new ChoicenessPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choiceness;
    }

    @Override
    public void hideLoading() {

    }

}
