/*
 * Shows one topic screen: intent extras give the theme id and source page, and initData builds the
 * comment list and animations, then asks the presenter for the first comment page and for the
 * topic itself. The presenter answers through showTopic, showComments and appendComments, which
 * fill the header, the share data and the LoadMoreAdapter. onLoadMore, the sort popup and
 * returning screens trigger further loads with the same themeId and the current sortType. An
 * AppBarLayout offset listener swaps the toolbar between a transparent and a white style and
 * slides the publish bar in or out. currentPosition remembers the comment row opened elsewhere, so
 * results from the detail or magazine screens can patch that row in place.
 */
package com.beldador.nothing.version2.topic.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.MarkdownLinkHelper;
import com.beldador.nothing.util.PopupUtil;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.topic.detail.TopicDetailActivity;
import com.beldador.nothing.version2.topic.publish.PublishTopicActivity;
import com.beldador.nothing.version2.topic.publish.PublishTopicDiscussActivity;
import com.beldador.nothing.view.SharePopupWindow;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.TopicCommentBean;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.TopicResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TopicActivity extends BaseMVPActivity implements  AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        LoadMoreAdapter.LoadMoreListener, TopicCommentAdapter.OnTopicClickListener, TopicContract.TopicCommentView, SharePopupWindow.ShareActionListener {

    /**
     * Extra keys shared by start, startWithFrom and initIntentData; a caller writing other keys
     * would leave themeId or fromPage null.
     */
    private final static String EXTRA_FROM_PAGE = "intent_from_page";
    private final static String EXTRA_THEME_ID = "INTENT_THEME_ID";

    /**
     * Request codes for onActivityResult. They must differ from each other and from
     * AddToMagazineActivity.REQUEST_CODE_MAGAZINE handled there, or one result would run another
     * branch.
     */
    public final static int REQUEST_PUBLISH_DISCUSS = 521;
    public final static int REQUEST_TOPIC_DETAIL = 251;
    /**
     * 0X214 is 532 in decimal, so it stays apart from 521 and 251.
     */
    public final static int REQUEST_EDIT_TOPIC = 0X214;

    /**
     * Passed as the source type when a comment is sent to the magazine flow in onCollectClick.
     */
    public final static String TOPIC_TYPE = "topic";
    /**
     * 评论的list
     */
    private LoadMoreAdapter commentAdapter;
    private TopicCommentAdapter topicCommentAdapter;
    private RecyclerView commentList;

    /**
     * 顶部栏
     */
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    private ImageView coverView;
    private TextView contentTitle;
    private CircleImageView publisherHeader;
    private TextView publisherName;
    private TextView descView;
    private TextView lookNumView;
    private TextView discussNumView;

    private TextView sortView;

    /**
     * 发布评论layout
     */
    private RelativeLayout publishLayout;
    private TextView publishView;
    private TextView attentionButton;

    /**
     * 页面的初始化layout
     */
    private View initView;

    /**
     * 导航栏layout
     */
    private RelativeLayout backLayout;
    private ImageView backIcon;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView navigationIcon;
    private RelativeLayout navigationLayout;

    /**
     * 发表的动画
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * Read once from the intent and passed unchanged to every presenter call; null when the extra
     * is missing.
     */
    private String themeId;
    /**
     * Only startWithFrom sets it, so it is null after start; it is sent only with loadTopic.
     */
    private String fromPage;

    /**
     * 是可以评论
     */
    private boolean discussionAble;

    /**
     * 是否关注
     */
    private  boolean hasAttention;

    /**
     * 当前Item的position
     */
    private  int currentPosition = -1;

    /**
     * 排序方式
     */
    private String sortType;

    /**
     * 分享实体类
     */
    private ShareBean shareBean;

    /**
     * 时间提示
     */
    private TextView timeTips;

    /**
     * Null until showTopic runs; compared with the stored user id in showShareDialog and handed on
     * when the publisher's avatar is tapped.
     */
    private String publisherUid;



    @Override
    public MvpContract.Presenter createPresenter() {
        // Every later presenter call casts presenter to TopicPresenterImpl, so this must return
        // that type.
        return createPresenterImpl();
    }

    public TopicPresenterImpl createPresenterImpl() {
        return new TopicPresenterImpl(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_topic);
    }

    @Override
    public void initViews() {
        // Each lookup expects the ids of R.layout.activity_topic, which initLayout sets as the
        // content view.
        backLayout = findViewById(R.id.activity_topic_back);
        backIcon = findViewById(R.id.activity_topic_iv_back);
        titleView = findViewById(R.id.activity_topic_title);
        subTitleView = findViewById(R.id.activity_topic_sub_title);
        navigationIcon = findViewById(R.id.activity_topic_navigation);
        navigationLayout = findViewById(R.id.activity_topic_navigation_layout);
        appBarLayout = findViewById(R.id.activity_topic_app_bar);
        toolbar = findViewById(R.id.activity_topic_toolbar);

        coverView = findViewById(R.id.activity_topic_cover);
        contentTitle = findViewById(R.id.activity_topic_content_title);
        descView = findViewById(R.id.activity_topic_desc);
        lookNumView = findViewById(R.id.activity_topic_look_num);
        discussNumView = findViewById(R.id.activity_topic_discuss_num);
        sortView = findViewById(R.id.activity_topic_sort);
        commentList = findViewById(R.id.activity_topic_comment_list);
        publishLayout = findViewById(R.id.activity_topic_publish_layout);
        publishView = findViewById(R.id.activity_topic_publish);
        attentionButton = findViewById(R.id.activity_topic_attention);
        publisherHeader = findViewById(R.id.activity_topic_publisher_header);
        publisherName = findViewById(R.id.activity_topic_publisher);
        initView = findViewById(R.id.activity_topic_init_view);
        timeTips = findViewById(R.id.activity_topic_time_tips);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initIntentData must run first, because loadData sends themeId and onClick reads
        // shareBean; initRecyclerView must come before any presenter callback fills the adapters.
        initIntentData();
        initRecyclerView();
        initAnimations();
        updateAttentionVisibility();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        ((TopicPresenterImpl)presenter).loadComments("REFRESH_TYPE", themeId, null);
        ((TopicPresenterImpl)presenter).loadTopic(themeId, fromPage);
    }

    /**
     * 更新attention的Visibility
     */
    private void updateAttentionVisibility() {
        // Checked only here, at init, so a login made while the screen is open does not show the
        // button.
        boolean isLogin = MyApplication.isUserLoggedIn(this);
        attentionButton.setVisibility(isLogin ? View.VISIBLE: View.GONE);
    }

    /**
     * 初始化adapter
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        // Adds a 1 dp gap under each row instead of a divider drawable.
        commentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DisplayUtils.dpToPx(1.0F);
            }
        });
        topicCommentAdapter = new TopicCommentAdapter(this);
        topicCommentAdapter.setListener(this);
        // LoadMoreAdapter wraps the comment adapter and drives onLoadMore() when the list nears its
        // end.
        commentAdapter = new LoadMoreAdapter(topicCommentAdapter, this);
        commentList.setAdapter(commentAdapter);
    }

    /**
     * 初始化intentData
     */
    private void initIntentData() {
        themeId = getIntent().getStringExtra(EXTRA_THEME_ID);
        fromPage = getIntent().getStringExtra(EXTRA_FROM_PAGE);
        shareBean = new ShareBean();
    }

    @Override
    public void initListeners() {
        // Uses commentAdapter created in initRecyclerView, so this relies on initData having run
        // first.
        commentAdapter.attachRecyclerView(commentList, this);
        appBarLayout.addOnOffsetChangedListener(this);
        publishLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        navigationLayout.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        sortView.setOnClickListener(this);
        publisherHeader.setOnClickListener(this);
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        ViewCompat.setElevation(publishView, 2.0F);
        // Starts one parent height below its own place and ends at its place, so the bar slides up
        // into view over 500 ms.
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(500);
        // The reverse path: from its own place down by one parent height, so the bar slides out
        // downward.
        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);

        hideAnimation.setDuration(500);
    }

    @Override
    public void hideLoading() {
        loadingHelper.show();
    }

    @Override
    public void showLoading() {
        loadingHelper.dismiss();
        commentAdapter.setHasMore(true);
    }


    /**
     * 显示排序Dialog
     */
    private void showSortDialog() {
        // Labels and actions pair by index: default, newest and hottest order. Each action sets
        // sortType to null, "createTime" or "hotNum", updates the label and reloads with
        // REFRESH_TYPE.
        PopupUtil.showLoginListPopup(this, new String[]{"默认排序", "最新排序", "最热排序"}, new PopupUtil.PopupAction[] {new PopupUtil.PopupAction() {
            @Override
            public void perform() {
                sortView.setText("默认排序");
                // A null sortType is the same value loadData sends on the first load.
                sortType = null;
                ((TopicPresenterImpl)presenter).loadComments("REFRESH_TYPE", themeId, sortType);
            }
        }, new PopupUtil.PopupAction() {
            @Override
            public void perform() {
                sortView.setText("最新排序");
                sortType = "createTime";
                ((TopicPresenterImpl)presenter).loadComments("REFRESH_TYPE", themeId, sortType);
            }
        }, new PopupUtil.PopupAction() {
            @Override
            public void perform() {
                sortView.setText("最热排序");
                sortType = "hotNum";
                ((TopicPresenterImpl)presenter).loadComments("REFRESH_TYPE", themeId, sortType);
            }
        }});
    }

    /**
     * 显示分享Dialog
     */
    private void showShareDialog() {
        boolean isPublisher;
        // isPublisher is true only when the stored "sp_userid" is non-empty and equals
        // publisherUid; for example a logged-out user with no stored id always gets false.
        String uid = AppPreferences.getInstance(this).getString("sp_userid");
        if (StringUtils.isEmpty(uid) || !uid.equals(publisherUid)) {
            isPublisher = false;
        } else {
            isPublisher = true;
        }
        // The popup is anchored to the comment list at the bottom center; its delete and edit
        // callbacks return to onDelete and onEdit.
        new SharePopupWindow(this, null, shareBean, isPublisher, isPublisher, this).showAtLocation((View) findViewById(R.id.activity_topic_comment_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 , 0);
    }


    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
    }


    /**
     * Leaves the from-page extra unset, so loadTopic receives a null fromPage.
     */
    public static void start(Context context, String themeId) {
        Intent intent = new Intent();
        intent.setClass(context, TopicActivity.class);
        intent.putExtra(EXTRA_THEME_ID, themeId);
        context.startActivity(intent);
    }

    public static void startWithFrom(Context context, String themeId, String fromPage) {
        Intent intent = new Intent();
        intent.setClass(context, TopicActivity.class);
        intent.putExtra(EXTRA_THEME_ID, themeId);
        intent.putExtra(EXTRA_FROM_PAGE, fromPage);
        context.startActivity(intent);
    }

    /**
     * LOADING_TYPE with the current sortType keeps an appended page in the order the user chose;
     * results arrive through appendComments.
     */
    @Override
    public void onLoadMore() {
        ((TopicPresenterImpl)presenter).loadComments("LOADING_TYPE", themeId, sortType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_topic_back:
                finish();
                break;
            case R.id.activity_topic_sort:
                showSortDialog();
                break;
            case R.id.activity_topic_navigation_layout:
                // shareBean's URL is written only in showTopic, so an empty URL, before the topic
                // arrives or when it has none, shows a toast instead of the popup.
                if (StringUtils.isEmpty(shareBean.getUrl())) {
                    ToastUtils.showMessage("当前内容无法分享");
                } else {
                    showShareDialog();
                }
                break;
            case R.id.activity_topic_publish_layout:
               // The result comes back as REQUEST_PUBLISH_DISCUSS, and onActivityResult then
               // reloads the comments.
               PublishTopicDiscussActivity.startForResult(this, themeId, REQUEST_PUBLISH_DISCUSS);
                break;
            case R.id.activity_topic_attention:
                // hasAttention is kept in step with the button text by updateAttentionButton.
                if (hasAttention) {
                    ((TopicPresenterImpl)presenter).collectTopic(themeId);
                } else {
                    ((TopicPresenterImpl)presenter).deleteTopic(themeId);
                }
                break;
            case R.id.activity_topic_publisher_header:
                // Hands publisherUid to StartActivityUtil; before showTopic runs the uid is still
                // null.
                StartActivityModel startActivityModel = new StartActivityModel(2);
                startActivityModel.setUid(publisherUid);
                StartActivityUtil.startByModelNewIntent(this, startActivityModel);
                break;
        }
    }

    /**
     * QuickReturn实现
     * @param appBarLayout AppBarLayout
     * @param verticalOffset 偏移量Y轴
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // This check compares raw pixels with 200, while the publish bar check below converts 200
        // dp. Example: an offset of -250 gives the white toolbar, grey icons and visible titles.
        if (Math.abs(verticalOffset) >= 200) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            backIcon.setImageResource(R.drawable.grey_big_left_arrow);
            navigationIcon.setImageResource(R.drawable.iv_naviga_gray);
            titleView.setVisibility(View.VISIBLE);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            backIcon.setImageResource(R.drawable.back_white);
            navigationIcon.setImageResource(R.drawable.iv_white_navigation);
            titleView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
        }
        // The publish bar shows only while the collapse is at most 200 dp, the topic allows
        // discussion and the user is logged in. discussionAble stays false until showTopic, so the
        // bar is hidden before the topic loads.
        if (Math.abs(verticalOffset) <= DisplayUtils.dpToPx(200.0F) && discussionAble && MyApplication.isUserLoggedIn(this)) {
            updatePublishVisibility(View.VISIBLE);
        } else {
            updatePublishVisibility(View.GONE);
        }
    }

    /**
     * 更新发布评论的layout的visibility
     * @param visibility
     */
    private void updatePublishVisibility(int visibility) {
        // The offset listener fires on every scroll step; this guard animates only on a real
        // change of visibility, and values other than VISIBLE or GONE do nothing.
        if (visibility != publishLayout.getVisibility()) {
            if (visibility == View.VISIBLE) {
                publishLayout.startAnimation(showAnimation);
                publishLayout.setVisibility(View.VISIBLE);
            } else if (View.GONE == visibility) {
                publishLayout.startAnimation(hideAnimation);
                publishLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null until showTopic; onEdit checks it before opening the editor.
     */
    private TopicResponseDTO topicDto;

    @Override
    public void showTopic(TopicResponseDTO topicDto) {
        // Hides the placeholder view that covers the page until the topic arrives.
        initView.setVisibility(View.GONE);
        titleView.setText(topicDto.getName());
        // Example: lookCount 120 and contentCount 8 give "120浏览  8动态".
        subTitleView.setText(topicDto.getLookCount() + "浏览  " + topicDto.getContentCount() + "动态");
        contentTitle.setText(topicDto.getName());
        this.topicDto = topicDto;
        User user = topicDto.getUser();
        publisherName.setText(user.getName());
        GlideHelper.getRequestManager(this).load(user.getHead().getUrl()).circleCrop().into(publisherHeader);
        publisherUid = user.getId();
        // Only the value 1 counts as true; any other int makes the flag false.
        discussionAble = topicDto.getDiscussionAble() == 1;
        hasAttention = topicDto.getHasAttention() == 1;
        updateAttentionButton(hasAttention);
        // The description is linkified only when non-empty; otherwise descView keeps its existing
        // text.
        if (!StringUtils.isEmpty(topicDto.getContent())) {
            MarkdownLinkHelper helper = new MarkdownLinkHelper();
            helper.linkify(this, descView, topicDto.getContent(), null);
        }
        lookNumView.setText(topicDto.getLookCount() + " 浏览  " + topicDto.getContentCount() + " 动态");
        timeTips.setText(topicDto.getShowTime());
        shareBean.setTitle(topicDto.getName());
        // picUrl is set only when a picture exists, but the URL below is always overwritten, even
        // with an empty value, which later blocks sharing.
        if (topicDto.getPicture() != null) {
            shareBean.setPicUrl(topicDto.getPicture().getUrl());
        }

        shareBean.setUrl(topicDto.getShareUrl());

        // The cover is loaded only for a non-empty picture URL, fit inside the view with a
        // cross-fade.
        if (topicDto.getPicture() != null && !StringUtils.isEmpty(topicDto.getPicture().getUrl())) {
            GlideHelper.getRequestManager(this).load(topicDto.getPicture().getUrl()).fitCenter().transition(new DrawableTransitionOptions().crossFade()).into(coverView);
        }
    }


    /**
     * 更新关注按钮
     */
    private void updateAttentionButton(boolean isCollected) {
        // Sets the text and colors, then stores the state in hasAttention so the next click
        // branches on what the button shows.
        if (isCollected) {
            attentionButton.setText("已关注");
            attentionButton.setTextColor(getResources().getColor(R.color.white));
            attentionButton.setBackgroundResource(R.drawable.bg_btn_cancel_attention);
        } else {
            attentionButton.setText("关注");
            attentionButton.setTextColor(getResources().getColor(R.color.C8));
            attentionButton.setBackgroundResource(R.drawable.bg_btn_attention);
        }
        hasAttention = isCollected;
    }

    @Override
    public void showComments(List<TopicCommentBean> topicCommentBeans, boolean hasMore) {
        // A null or empty page hides the sort control but is still passed to setData.
        boolean isEmpty = topicCommentBeans == null || topicCommentBeans.size() <= 0;
        sortView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // hasMore is set before the data so the wrapper knows whether to offer more loading for
        // this page.
        commentAdapter.setHasMore(hasMore);
        commentAdapter.setData(topicCommentBeans);
    }

    @Override
    public void appendComments(List<TopicCommentBean> topicCommentBeans, boolean hasMore) {
        // Adds the page to the existing rows rather than replacing them, unlike showComments.
        commentAdapter.setHasMore(hasMore);
        commentAdapter.addData(topicCommentBeans);
    }

    @Override
    public void showLoading(boolean isCollected) {
        // Reached with the attention state the presenter reports; it refreshes the button and
        // hasAttention together.
        updateAttentionButton(isCollected);
    }

    @Override
    public void showEmpty() {
        // Shows a deletion-success toast and closes the screen.
        ToastUtils.showMessage("话题删除成功!");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PUBLISH_DISCUSS:
                ((TopicPresenterImpl)presenter).loadComments("REFRESH_TYPE", themeId, sortType);
                break;
            case REQUEST_TOPIC_DETAIL:
                if (data != null) {
                    // -1 marks a missing extra, and only 2 counts as true. Example: praise 2 gives
                    // true, praise 0 gives false, and no extra skips the update.
                    int praise = data.getIntExtra("INTENT_DO_PRAISE", -1);
                    int collect = data.getIntExtra("INTENT_COLLECT", -1);
                    boolean isPraise = praise == 2;
                    boolean isCollect = collect == 2;
                    if (praise != -1) {
                        updateCommentPraise(isPraise);
                    }
                    if (collect != -1) {
                        updateCommentCollect(isCollect);
                    }

                }
                break;
            case REQUEST_EDIT_TOPIC:
                ((TopicPresenterImpl)presenter).loadTopic(themeId, fromPage);
                break;
            case AddToMagazineActivity.REQUEST_CODE_MAGAZINE:
                // The magazine flow reports its outcome through the static
                // ProductItemDetailActivity.addedToMagazine, not through the intent.
                updateCommentCollect(ProductItemDetailActivity.addedToMagazine);
                break;
        }
    }

    /**
     * 更新点赞
     * @param isPraise
     */
    private void updateCommentPraise(boolean isPraise) {
        // -1 means no row was opened from this screen yet.
        if (currentPosition == -1) {
            return;
        }
        TopicCommentBean presenterComment = topicCommentAdapter.getComment(currentPosition);
        // Parsed as (getHasPraise() == 1) == isPraise, so a matching state returns early and the
        // count is not changed twice. Example: state 0, count 4, isPraise true gives state 1 and
        // count 5.
        if (presenterComment.getHasPraise() == 1 == isPraise) {
            return;
        }
        presenterComment.setHasPraise(isPraise ? 1: 0);
        int praiseCount = presenterComment.getPraiseCount();
        praiseCount = isPraise ? praiseCount + 1 : praiseCount - 1;
        presenterComment.setPraiseCount(praiseCount);
        // Redraws only the changed row instead of the whole list.
        commentAdapter.notifyItemChanged(currentPosition);

    }

    /**
     * 更新收藏
     * @param isCollect
     */
    private void updateCommentCollect(boolean isCollect) {
        // Same guard as updateCommentPraise: no row remembered means nothing to patch.
        if (currentPosition == -1) {
            return;
        }
        TopicCommentBean presenterComment = topicCommentAdapter.getComment(currentPosition);
        // Collect state uses 1 and -1, not 1 and 0. The count moves by pageCount with no
        // matching check. Example: 4 with a delta of 1 gives 5.
        presenterComment.setHasCollect(isCollect ? 1: -1);
        int collectCount = presenterComment.getCollectCount();
        collectCount = collectCount + ProductItemDetailActivity.pageCount;
        presenterComment.setCollectCount(collectCount);
        commentAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void onTopicClick(int position, String discId, String contentId) {
        // Stores the row so the REQUEST_TOPIC_DETAIL result patches the right comment.
        currentPosition = position;
        TopicDetailActivity.start(this, discId, contentId, REQUEST_TOPIC_DETAIL);
    }

    @Override
    public void onCollectClick(int position, String discId) {
        // Remembers the row for the REQUEST_CODE_MAGAZINE result.
        currentPosition = position;
        StartActivityUtil.openAddToMagazineTypeFrom(this, discId, 3, TOPIC_TYPE);
    }

    /**
     * Called back from SharePopupWindow with the current themeId.
     */
    @Override
    public void onDelete() {
        ((TopicPresenterImpl)presenter).reportTopic(themeId);
    }

    @Override
    public void onEdit() {
        // Editing is possible only after the topic loaded; the REQUEST_EDIT_TOPIC result reloads
        // it.
        if (topicDto != null) {
            PublishTopicActivity.startWithBean(this, topicDto, REQUEST_EDIT_TOPIC);
        }
    }
}
