/*
 * Shows an article detail screen: a collapsing header with the cover and blogger info, a
 * RecyclerView built from stacked section adapters, and a bottom bar for like, cart and purchase
 * actions. initData builds the sections, reads the article id from the launching Intent and asks
 * the VideoPresenter for the detail. The presenter answers through the VideoDetailView callbacks,
 * which fill the views and store blogger, product-id, count and share state in fields that later
 * clicks and events read. Taps, EventBus DataEvents and dialog callbacks become further presenter
 * requests, most of them behind a login check. EventBus registration in initData is paired with
 * unregistration in onDestroy.
 */
package com.beldador.nothing.version2.instation.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.coupon.CouponPopupWindow;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.instation.cart.CartActivity;
import com.beldador.nothing.version2.instation.purchase.PurchaseProductActivity;
import com.beldador.nothing.version2.instation.video.adapter.BottomTipsAdapter;
import com.beldador.nothing.version2.instation.video.adapter.CouponAdapter;
import com.beldador.nothing.version2.instation.video.adapter.ProductListAdapter;
import com.beldador.nothing.version2.instation.video.adapter.RecommendListAdapter;
import com.beldador.nothing.version2.instation.video.adapter.RecommendTitleAdapter;
import com.beldador.nothing.version2.instation.video.adapter.StatementAdapter;
import com.beldador.nothing.version2.instation.video.adapter.VideoBottomLogoAdapter;
import com.beldador.nothing.version2.instation.video.adapter.VideoCommentAdapter;
import com.beldador.nothing.version2.instation.video.comment.VideoCommentActivity;
import com.beldador.nothing.view.CommentDialog;
import com.beldador.nothing.view.SharePopup;
import com.taltato.common.module.bean.BloggerBean;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.request.ShareUrlRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.module.response.VideoCouponListResponseDTO;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.module.response.VideoRecommendResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.NumberFormatUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文章详情页
 *
 */
public class ArticleActivity extends BaseMVPActivity
        implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        VideoContract.VideoDetailView, VideoCommentAdapter.CommentActionListener, CommentDialog.CommentListener {
    private static final String TAG = "ArticleActivity";
    /**
     * The held value always matches the like icon: "1" while iv_like is shown and "-1" while
     * iv_do_like is shown. A tap on the like icon sends whichever value is held as the request
     * flag.
     */
    private static final String LIKE_ACTION_CANCEL = "1";
    private static final String LIKE_ACTION_ADD = "-1";

    /**
     * onActivityResult reacts only when this request code and RESULT_REFRESH arrive together.
     */
    public static final int REQUEST_REFRESH = 123;
    public static final int RESULT_REFRESH = 456;
    /**
     * Key written by the three start helpers and read once in initData; a launch without it leaves
     * articleId null until showVideoDetail replaces it.
     */
    private static final String EXTRA_ARTICLE_ID = "INTENT_ARTICLE_ID";

    private ImageView likeIcon;
    private TextView likeCountText;
    private TextView cartNumText;
    private Button buyButton;
    private Button addCartButton;
    private RelativeLayout onePro_showLayout;
    private Button enterCartButton;
    private RelativeLayout shopLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout backLayout;
    private RelativeLayout contentLayout;

    private DelegateAdapter delegateAdapter;

    /**
     * On screen the sections appear in the order of the addAdapter calls made from initData:
     * coupons, products, comments, bottom tips, recommend title, recommend list, then bottom logo.
     */
    private ProductListAdapter productDelegate;
    private CouponAdapter couponDelegate;
    private VideoCommentAdapter commentDelegate;
    private StatementAdapter spacingDelegate;
    private RecommendListAdapter recommendDelegate;
    private BottomTipsAdapter bottomTipsDelegate;
    private VideoBottomLogoAdapter brandHeaderDelegate;
    private RecommendTitleAdapter recommendTitleDelegate;

    /**
     * Stays null until showLikeCount, showEmpty or onShareSuccess assigns it. A like tap
     * before that sends a null flag.
     */
    private String likeAction;
    /**
     * Set from the detail response, then moved by exactly one in showEmpty or onShareSuccess. It
     * is the number shown in likeCountText.
     */
    private long collectCount;
    private long shareCount;

    /**
     * The blogger fields stay null until showVideoDetail gets past its cover check;
     * toggleAttention, the coupon popup and the profile click read them.
     */
    private String bloggerHeadUrl;
    private String bloggerId;
    private String bloggerName;
    /**
     * Holds the Intent extra first, then the id from the detail response; every later request uses
     * the current value.
     */
    private String articleId;
    /**
     * Set only by showAttention and showNotAttention. It decides whether toggleAttention sends a
     * cancel or an attend request.
     */
    private boolean isAttention;

    private SharePopup shareDialog;
    private CommentDialog commentInputDialog;
    private CouponPopupWindow couponDialog;

    /**
     * Created in initData; showVideoDetail fills the title and picture, and showMessage2 fills the
     * url. The same object is handed to the share popup when it is first built.
     */
    private ShareBean shareBean;

    /**
     * String form of the blogger's numeric id, passed along to PurchaseProductActivity.
     */
    private String bloggerNumId;

    /**
     * Empty until showMessage2 runs; a share tap while it is still empty requests it again instead
     * of opening the popup.
     */
    private String shareUrl;
    /**
     * Gates onEvent so that DataEvents arriving while this screen is not in front are ignored.
     * onPause clears it, and so does the item_cart event right before it leaves for the purchase
     * screen.
     */
    private boolean isResumed = true;
    /**
     * Becomes true after any like-count change; finish then reports RESULT_OK to the caller.
     */
    private boolean isDataChanged = false;
    /**
     * Appended to in addProductIds and never cleared, so a second detail response adds its ids
     * after the first. The whole list goes to the coupon request and to PurchaseProductActivity.
     */
    private ArrayList<String> productIds;

    // 以下均为View
    // 封面图片
    private ImageView coverImage;
    // 文章标题
    private TextView titleText;
    // 作者
    private TextView userNameText;
    // 返回按钮
    private RelativeLayout backButton;
    // toolbar上的UserName
    private TextView bloggerNameText;
    //分享按钮
    private ImageView shareButton;
    // 关注
    private TextView attentionText;
    // 内容列表
    private RecyclerView recyclerView;

    // 作者的头像
    private CircleImageView headerImage;

    private FrameLayout headerContentLayout;
    private Toolbar toolbar;

    private ImageView authIcon;
    private ImageView backIcon;
    private ImageView shopIcon;

    private RelativeLayout userInfoLayout;


    /**
     * The request helpers cast presenter to VideoPresenter, and that cast depends on this
     * returning one.
     */
    @Override
    public MvpContract.Presenter createPresenter() {
        return createVideoPresenter();
    }

    public VideoPresenter createVideoPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    public void initLayout() {
        // Every id looked up in initViews must exist in this layout; a missing id leaves its field
        // null.
        setContentView(R.layout.activity_article);
    }

    @Override
    public void initViews() {
        // Binds all view fields; initData, initListeners and the presenter callbacks dereference
        // them without null checks.
        titleText = findViewById(R.id.activity_article_title);
        coverImage = findViewById(R.id.activity_article_cover);
        headerImage = findViewById(R.id.activity_article_header);
        userNameText = findViewById(R.id.activity_article_user_name);
        backButton = findViewById(R.id.activity_article_back);
        bloggerNameText = findViewById(R.id.activity_article_blogger_name);
        shareButton = findViewById(R.id.activity_article_share_btn);
        attentionText = findViewById(R.id.activity_article_attention);
        recyclerView = findViewById(R.id.activity_article_list);

        likeIcon = findViewById(R.id.bottom_like_iv);
        likeCountText = findViewById(R.id.like_count);

        cartNumText = findViewById(R.id.bottom_cart_num);
        buyButton = findViewById(R.id.bottom_btn_buy);
        addCartButton = findViewById(R.id.bottom_add_cart_btn);

        shopLayout = findViewById(R.id.shop_layout);
        appBarLayout = findViewById(R.id.activity_article_app_bar);
        headerContentLayout = findViewById(R.id.header_content_layout);
        toolbar = findViewById(R.id.activity_article_toolbar);

        backLayout = findViewById(R.id.back_layout);

        contentLayout = findViewById(R.id.article_content_layout);

        authIcon = findViewById(R.id.activity_article_auth);
        backIcon = findViewById(R.id.title_back_iv);
        shopIcon = findViewById(R.id.shop_iv);

        onePro_showLayout=findViewById(R.id.bottom_one_pro_show_layout);
        enterCartButton = findViewById(R.id.bottom_enter_cart_btn);

        userInfoLayout = findViewById(R.id.user_info_layout);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Installs the toolbar as the support action bar, so getSupportActionBar in
        // onOffsetChanged measures this toolbar.
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        buyButton.setText("立即购买");

        // initRecyclerView must run first because every init*Adapter method adds to
        // delegateAdapter. The order of the calls that follow fixes the order of the sections on
        // screen.
        initRecyclerView();
        initCouponAdapter();
        initProductAdapter();
        initCommentAdapter();
        initBottomTipsAdapter();
        initRecommendAdapters();
        initBottomLogoAdapter();

        EventBus.getDefault().register(this);

        articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        shareBean = new ShareBean();

        // Both dialogs are built here because initListeners sets a listener on commentInputDialog
        // and onDestroy hides couponDialog.
        commentInputDialog = new CommentDialog(this);
        couponDialog = new CouponPopupWindow(this);

        // Created before the detail request, because showVideoDetail appends product ids to this
        // list.
        productIds = new ArrayList<>();

        requestVideoDetail(articleId);

        // Only logged-in users get the share url up front. Anyone else gets it on a share tap
        // after passing checkLogin.
        if (MyApplication.isUserLoggedIn(this)) {
            requestShareUrl(articleId);
        }

    }

    private void initRecyclerView() {
        // DelegateAdapter splits the list into sub-adapters, and each one lays out its rows with
        // its own LayoutHelper inside the VirtualLayoutManager.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * The reply arrives in showVideoDetail.
     */
    private void requestVideoDetail(String articleId) {
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(articleId);
        requestDTO.setLimit(3);
        ((VideoPresenter) presenter).loadVideoDetail(requestDTO);
    }

    /**
     * Asks for coupons that apply to the given product ids; the reply arrives in showCouponList.
     */
    private void requestCoupons(List<String> productIds) {
        VideoCouponListRequestDTO requestDTO = new VideoCouponListRequestDTO();
        requestDTO.setProdIdList(productIds);
        ((VideoPresenter) presenter).loadCouponList(requestDTO);
    }

    private void initProductAdapter() {
        productDelegate = new ProductListAdapter(this);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        productDelegate.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(productDelegate);
    }

    private void initCouponAdapter() {
        couponDelegate = new CouponAdapter(this);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        couponDelegate.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(couponDelegate);
    }


    private void initCommentAdapter() {
        commentDelegate = new VideoCommentAdapter(this);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        commentDelegate.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(commentDelegate);
        // Comment-row actions call back into this activity, for example onCommentClick.
        commentDelegate.setListener(this);
    }

    private void initStatementAdapter() {
        spacingDelegate = new StatementAdapter(this);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Adds a 10dp gap above this section.
        layoutHelper.setMargin(0, DisplayUtils.dpToPx(10), 0, 0);
        spacingDelegate.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(spacingDelegate);
    }

    private void initRecommendAdapters() {
        // Two single-item sections; the title is switched visible only once showRecommendList
        // receives a non-empty list.
        recommendTitleDelegate = new RecommendTitleAdapter(this);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        recommendTitleDelegate.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(recommendTitleDelegate);

        recommendDelegate = new RecommendListAdapter(this);
        SingleLayoutHelper layoutHelper1 = new SingleLayoutHelper();
        recommendDelegate.setLayoutHelper(layoutHelper1);
        delegateAdapter.addAdapter(recommendDelegate);
    }

    private void initBottomTipsAdapter() {
        bottomTipsDelegate = new BottomTipsAdapter(this);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Adds 10dp above and below the tips section.
        layoutHelper.setMargin(0, DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10));
        bottomTipsDelegate.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(bottomTipsDelegate);
    }

    private void initBottomLogoAdapter() {
        brandHeaderDelegate = new VideoBottomLogoAdapter(this);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        brandHeaderDelegate.setLayoutHelper(layoutHelper);
        delegateAdapter.addAdapter(brandHeaderDelegate);
    }

    private void requestLikeVideo(String articleId) {
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(articleId);
        ((VideoPresenter) presenter).reportVideo(requestDTO);
    }

    private void requestCancelLike(String articleId) {
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(articleId);
        ((VideoPresenter) presenter).loadRecommend(requestDTO);
    }

    private void requestRecommendVideos(String articleId) {
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(articleId);
        requestDTO.setLimit(3);
        ((VideoPresenter) presenter).likeVideo(requestDTO);
    }
    
    private void requestCollectCount(String articleId) {
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(articleId);
        ((VideoPresenter) presenter).loadRecommend(requestDTO);
    }

    /**
     * Sends the logged-in user's id, read from preferences under "sp_userid", and the blogger's
     * id. bloggerId is null until the detail has been shown.
     */
    public void toggleAttention() {
        AttentionRequestDTO requestDTO = new AttentionRequestDTO();
        String userId = AppPreferences.getInstance(this).getString("sp_userid");
        requestDTO.setUserId(userId);
        requestDTO.setByUserId(bloggerId);
        if (isAttention) {
            ((VideoPresenter) presenter).cancelAttention(requestDTO);
        } else {
            ((VideoPresenter) presenter).attendUser(requestDTO);
        }
    }

    /**
     * 获取分享的链接
     */
    private void requestShareUrl(String articleId) {
        // The reply is stored by showMessage2.
        ShareUrlRequestDTO requestDTO = new ShareUrlRequestDTO();
        requestDTO.setId(articleId);
        requestDTO.setType(2);
        ((VideoPresenter) presenter).requestShareUrl(requestDTO);
    }

    /**
     * 点赞
     */
    private void likeVideo(String action, String articleId) {
        // If checkLogin fails, nothing is sent. The flag is whatever likeAction held when the icon
        // was tapped.
        if(!MyApplication.checkLogin(this)) return;
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(articleId);
        requestDTO.setFlag(action);
        ((VideoPresenter) presenter).reportVideo(requestDTO);
    }



    /**
     *  分享完成之后调用
     */
    private void requestCollect(String articleId) {
        // Runs from the share popup's done callback and sends nothing unless the user is logged
        // in.
        if(!MyApplication.checkLogin(this))return;
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(articleId);
        ((VideoPresenter) presenter).loadCommentPage(requestDTO);
    }

    /**
     * 评论
     */
    private void sendComment(String content, String videoId) {
        // There is no login check here; the comment dialog that leads here opens only after the
        // tv_comment_btn event has passed checkLogin.
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(videoId);
        requestDTO.setContent(content);
        ((VideoPresenter) presenter).loadPlayRecord(requestDTO);
    }

    private void requestCommentLike(String commentId) {
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(commentId);
        ((VideoPresenter) presenter).loadPlayStats(requestDTO);
    }

    private void refreshUserState() {
        if(MyApplication.isUserLoggedIn(this)){
            requestCommentLike(articleId);
            requestCancelLike(articleId);
            ((VideoPresenter) presenter).onDestroy();
        }
    }

    @Override
    public void initListeners() {
        // Must run after initData, because commentInputDialog is created there.
        appBarLayout.addOnOffsetChangedListener(this);
        backButton.setOnClickListener(this);

        likeIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        buyButton.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        commentInputDialog.setListener(this);
        enterCartButton.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
    }


    @Override
    public void hideLoading() {
        loadingHelper.show();
    }

    @Override
    public void showLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showMessage(String stringOrErrorCode) {
        ToastUtils.showMessage(stringOrErrorCode);
    }

    @Override
    public void showVideoDetail(VideoDetailResponseDTO responseDTO) {
        // With more than one product, the single-product bar is hidden and the button shows the
        // count; with 3 products it reads "入手3件好物 >". With exactly one product, the buy button
        // shows its price. With none, the bar turns INVISIBLE, so it still takes up space.
        if(responseDTO.getProList()!=null&&responseDTO.getProList().size()>1){
            onePro_showLayout.setVisibility(View.GONE);
            enterCartButton.setVisibility(View.VISIBLE);
            enterCartButton.setText("入手"+responseDTO.getProList().size()+"件好物 >");
        }else{ //只存在1件或0件商品时展示的数据
            onePro_showLayout.setVisibility(View.VISIBLE);
            enterCartButton.setVisibility(View.GONE);

            if (responseDTO.getProList()!=null&&responseDTO.getProList().size()>0){ //有一件商品
                buyButton.setText("¥" + responseDTO.getProList().get(0).getPrice() + "买");
                onePro_showLayout.setVisibility(View.VISIBLE);
            }
            else{
                buyButton.setText("¥0.00");
                onePro_showLayout.setVisibility(View.INVISIBLE);
            }

        }

        bottomTipsDelegate.setTips(responseDTO.getBottomPic().getUrl());

        // Runs before the cover check below, so product ids are gathered and coupons are requested
        // even when the article has no cover.
        addProductIds(responseDTO.getProList());

        titleText.setText(responseDTO.getTitle());
        // Without a cover url the method stops here: blogger fields, the product list, share data
        // and counts stay unset, and contentLayout keeps its layout visibility.
        if (responseDTO.getPicture() == null||StringUtils.isEmpty(responseDTO.getPicture().getUrl())) return;

        // Loads the cover at full screen width and a fixed 240dp height.
        int width = DisplayUtils.getScreenWidth(this);
        int height = DisplayUtils.dpToPx(240);
        GlideLoader.getInstance().loadImageResized(this, responseDTO.getPicture().getUrl(), coverImage, width, height);

        shareCount = responseDTO.getShareCount();
        // Later requests, such as likes, comments, shares and purchases, use the id from the
        // response.
        articleId = responseDTO.getId();
        BloggerBean bloggerBean = responseDTO.getBlogger();

        userNameText.setText(bloggerBean.getName());
        bloggerNameText.setText(bloggerBean.getName());
        // The blogger type is converted to a string for the verified-icon helper.
        ViewUtil.setVerifiedIcon(authIcon, bloggerBean.getType() + "");
        bloggerHeadUrl = bloggerBean.getHead().getUrl();

        GlideLoader.getInstance().loadBitmapWithMode(this,
                bloggerHeadUrl, headerImage, 1);

        bloggerId = bloggerBean.getId();
        bloggerName = bloggerBean.getName();
        bloggerNumId = bloggerBean.getNumId() + "";

        // Products reach the list section only when the cover check above has passed.
        productDelegate.setItems(responseDTO.getProList());
        commentDelegate.setBlogger(bloggerBean);
        recyclerView.scrollToPosition(0);

        shareBean.setTitle(responseDTO.getTitle());
        shareBean.setContext("NOTHING, 连接一切有品位的人");
        shareBean.setPicUrl(responseDTO.getPicture().getUrl());

        shareCount = responseDTO.getShareCount();
        collectCount = responseDTO.getCollectCount();

        // The first display goes through formatCount; later changes in showEmpty and
        // onShareSuccess print the raw number instead.
        likeCountText.setText(NumberFormatUtils.formatCount(1, collectCount));
        // The article body becomes visible only after every field above has been filled.
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void addProductIds(List<VideoDetailResponseDTO.ProductBean> list) {
        // A null or empty list adds nothing, but a logged-in user still gets a coupon request for
        // the ids already gathered.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                productIds.add(list.get(i).getProdId());
            }
        }
        if(MyApplication.isUserLoggedIn(this)){
            requestCoupons(productIds);
        }
    }

    @Override
    public void showRecommendList(List<VideoRecommendResponseDTO.VideoRecommendResponse> responseDTO) {
        // A null or empty list changes nothing, so the recommend title stays hidden.
        if (responseDTO == null || responseDTO.size() <= 0) return;
        recommendDelegate.setItems(responseDTO);
        recommendTitleDelegate.setVisible(true);
    }

    @Override
    public void showCommentList(List<VideoCommentResponseDTO.CommentBean> data) {
        commentDelegate.setItems(data);
    }

    @Override
    public void showEmpty() {
        // Counts one like and shows the raw number, so 12 becomes 13. It then switches the icon to
        // iv_do_like and holds "-1" for the next tap.
        isDataChanged = true;
        collectCount += 1;
        likeCountText.setText(collectCount + "");
        likeAction = LIKE_ACTION_ADD;
        likeIcon.setImageResource(R.drawable.iv_do_like);
    }

    @Override
    public void onShareSuccess() {
        // Removes one like, so 13 becomes 12. It then switches the icon to iv_like and holds "1"
        // for the next tap.
        isDataChanged = true;
        collectCount -= 1;
        likeCountText.setText(collectCount + "");
        likeAction = LIKE_ACTION_CANCEL;
        likeIcon.setImageResource(R.drawable.iv_like);
    }

    // 评论成功之后
    @Override
    public void onCollectSuccess() {
        // Thanks the user for the comment, then closes the input dialog.
        ToastUtils.showMessage("评论成功\n博主筛选后展示");
        dismissCommentDialog();
    }

    private void dismissCommentDialog() {
        if (commentInputDialog != null) {
            commentInputDialog.dismiss();
        }
    }

    @Override
    public void showLikeCount(int likeType) {
        // Sets the initial like state: -1 means not liked and 1 means liked. Any other value
        // leaves both likeAction and the icon untouched.
        if (likeType == -1) {
            likeAction = LIKE_ACTION_CANCEL;
            likeIcon.setImageResource(R.drawable.iv_like);
        } else if (likeType == 1) {
            likeAction = LIKE_ACTION_ADD;
            likeIcon.setImageResource(R.drawable.iv_do_like);
        }
    }

    @Override
    public void showCommentTotal(int attention) {
        ToastUtils.showMessage("关注成功");
        // A value of 2 shows "已关注"; any other value shows "互相关注".
        String text = attention == 2 ? "已关注" : "互相关注";
        showAttention(text);
    }

    @Override
    public void finish() {
        // Callers that started this screen for a result get RESULT_OK only after a like change;
        // otherwise they get the default result.
        if (isDataChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void showAttentionState(int result) {
        // Updates the cart badge: 0 hides it, and any other value is shown as text, so 5 shows
        // "5".
        if (result == 0) {
            cartNumText.setVisibility(View.GONE);
        } else {
            cartNumText.setVisibility(View.VISIBLE);
            cartNumText.setText(result + "");
        }
    }

    @Override
    public void onFollowSuccess() {
        ToastUtils.showMessage("取消关注");
        showNotAttention();
    }

    /**
     * The text, colours and isAttention change together, so what is shown always matches what
     * toggleAttention will send next.
     */
    private void showNotAttention() {
        isAttention = false;
        attentionText.setText("关注");
        attentionText.setTextColor(getResources().getColor(R.color.white));
        attentionText.setBackgroundResource(R.drawable.bg_un_attention_white);
    }

    private void showAttention(String text) {
        isAttention = true;
        attentionText.setText(text);
        attentionText.setTextColor(getResources().getColor(R.color.black));
        attentionText.setBackgroundResource(R.drawable.bg_attention_white);
    }

    @Override
    public void showLikeState(int attention) {
        // 1 means not followed, 2 followed and 3 mutual; any other value leaves the button as it
        // is.
        switch (attention) {
            case 1:
                showNotAttention();
                break;
            case 2:
                showAttention("已关注");
                break;
            case 3:
                showAttention("互相关注");
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage2(String shareUrl) {
        // The url is kept both for the empty check on share taps and inside shareBean for the
        // popup.
        this.shareUrl = shareUrl;
        shareBean.setUrl(this.shareUrl);
    }

    @Override
    public void showCouponList(VideoCouponListResponseDTO responseDTO) {
        // The total face value goes to the coupon section and the list goes to the popup, with the
        // blogger name as a label; the name is null if the detail stopped at its cover check.
        couponDelegate.setCouponPrice(responseDTO.getTotalFaceValue());
        couponDialog.showCoupons(responseDTO.getList(), bloggerName);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The bar counts as fully collapsed only when the offset equals the toolbar height minus
        // the app bar height. For a 56px toolbar and a 300px app bar, that is -244. Every other
        // offset, partial collapse included, gets the transparent style.
        if (getSupportActionBar().getHeight() - appBarLayout.getHeight() == verticalOffset) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            backIcon.setImageResource(R.drawable.grey_big_left_arrow);
            shopIcon.setImageResource(R.drawable.iv_shop);
            shareButton.setImageResource(R.drawable.iv_share);

            bloggerNameText.setVisibility(View.VISIBLE);
        } else {
            toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            backIcon.setImageResource(R.drawable.back_white);
            shopIcon.setImageResource(R.drawable.iv_cart_white);
            shareButton.setImageResource(R.drawable.iv_share_white);

            bloggerNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Plain launch with no result; the other two helpers start for a result, so the RESULT_OK from
     * finish reaches an activity or a fragment.
     */
    public static void start(Context context, String articleId) {
        Intent intent = new Intent();
        intent.setClass(context, ArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, String articleId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment , String articleId, int requestCode){
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), ArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCommentClick() {
        // Opens the full comment screen for the current article with the blogger's avatar url.
        VideoCommentActivity.start(this, articleId, bloggerHeadUrl);
    }

    @Override
    public void showLoading2() {

    }


    @Override
    public void hideLoading2() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Re-enables the purchase buttons disabled in startPurchase and hides the overlay shown
        // before leaving for the purchase or share screens.
        buyButton.setEnabled(true);
        addCartButton.setEnabled(true);
        enterCartButton.setEnabled(true);

        backLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    private void showCommentDialog() {
        // The dialog shows the blogger's avatar, which is null before the detail has loaded.
        commentInputDialog.show(bloggerHeadUrl);
    }

    private void showSharePopup() {
        // The popup is built once and reused. Closing it hides the overlay, and a finished share
        // runs requestCollect.
        if (shareDialog == null) {
            shareDialog = new SharePopup(this, recyclerView, shareBean, new SharePopup.DismissListener() {
                @Override
                public void onDismissed() {
                    backLayout.setVisibility(View.GONE);
                }
            });
            shareDialog.setStatPosition(4);
            shareDialog.setShareDoneListener(new SharePopup.ShareDoneListener() {
                @Override
                public void onShareDone() {
                    requestCollect(articleId);
                }
            });
        }
        // Shows the overlay for each showing; the popup's dismiss listener hides it again.
        backLayout.setVisibility(View.VISIBLE);
        shareDialog.showPopupWithCoupon(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this request and result pair, and only for a logged-in user.
        if (requestCode == REQUEST_REFRESH && resultCode == RESULT_REFRESH) {
            if (!MyApplication.isUserLoggedIn(this)) {
                return;
            }
            ((VideoPresenter) presenter).onDestroy();
        }
    }

    @Subscribe
    public void onEvent(DataEvent dataEvent){
        // Handles only events of type "EVENT_VIDEO" while this screen is resumed; their data must
        // be a VideoEventBean.
        if (dataEvent!=null&&StringUtils.isEquals(dataEvent.type,"EVENT_VIDEO")&&isResumed){
            VideoEventBean bean = (VideoEventBean) dataEvent.data;
            int viewId = bean.getViewId();
            switch (viewId){
                case R.id.coupon_layout:
                    couponDialog.show();
                    break;
                case R.id.item_cart:
                    // The event's object must be an Integer position. Clearing isResumed drops
                    // further events until onResume.
                    if (!MyApplication.checkLogin(this)) return;
                    MobclickAgent.onEvent(this, "article_detail_content_add_cart");
                    isResumed = false;
                    int position = (int) bean.getObject();
                    backLayout.setVisibility(View.VISIBLE);
                    PurchaseProductActivity.start(this, productIds, position, articleId, bloggerNumId, 0 ,"from_article");
                    break;
                case R.id.tv_comment_btn: // 评论
                    if (!MyApplication.checkLogin(this)) return;
                    showCommentDialog();
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen. Like, follow, cart, share and all three purchase buttons,
        // through startPurchase, require a login; the profile tap does not.
        switch (v.getId()) {
            case R.id.activity_article_back: //返回按钮
                finish();
                break;

            case R.id.bottom_like_iv: //点赞按钮
                // likeVideo checks login again, so calling it from elsewhere is also gated.
                if (!MyApplication.checkLogin(this)) return;
                likeVideo(likeAction, articleId);
                break;
            case R.id.activity_article_attention://关注按钮
                if (!MyApplication.checkLogin(this)) return;
                MobclickAgent.onEvent(this, "article_detail_attention");
                toggleAttention();
                break;
            case R.id.bottom_add_cart_btn: //加入购物车按钮
                MobclickAgent.onEvent(this, "article_detail_add_cart");
                startPurchase(1);
                break;
            case R.id.bottom_btn_buy: //购买按钮
                MobclickAgent.onEvent(this, "article_detail_buy");
                startPurchase(2);
                break;
            case R.id.bottom_enter_cart_btn: //商品列表拉起按钮
                MobclickAgent.onEvent(this, "article_detail_check_pro");
                startPurchase(0);
                break;
            case R.id.shop_layout: //购物车按钮
                if (!MyApplication.checkLogin(this)) return;
                CartActivity.start(this);
                break;
            case R.id.user_info_layout://用户头像区
                    MobclickAgent.onEvent(this, "article_detail_header");
                    StartActivityModel model = new StartActivityModel(2);
                    model.setUid(bloggerId);
                    StartActivityUtil.startByModelNewIntent(this, model);
                break;
            case R.id.activity_article_share_btn: //分享按钮
                if (!MyApplication.checkLogin(this)) return;
                // Without a share url, the url is requested again and the user is asked to retry;
                // no popup opens on this tap.
                if (StringUtils.isEmpty(shareUrl)) {
                    requestShareUrl(articleId);
                    ToastUtils.showMessage("分享链接不存在, 请重新尝试");
                    return;
                }
                MobclickAgent.onEvent(this, "article_detail_share");
                showSharePopup();
                break;

            default:
                break;
        }
    }

    /**
     * @param which 0 入手件好物 1 加入购物车 2 立即购买
     */
    private void startPurchase(int which) {
        // The buttons stay disabled until onResume, so repeated taps cannot start a second launch.
        // PurchaseProductActivity starts at position 0, with the mode given in the argument.
        if (!MyApplication.checkLogin(this)) return;
        buyButton.setEnabled(false);
        addCartButton.setEnabled(false);
        enterCartButton.setEnabled(false);

        backLayout.setVisibility(View.VISIBLE);
        PurchaseProductActivity.start(this, productIds, 0, articleId, bloggerNumId, which , "from_article");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
        dismissCommentDialog();
        couponDialog.hide();
    }


    @Override
    public void onCommentSubmit(String comment) {
        // Sends the dialog's text for the current article; the dialog closes in onCollectSuccess.
        sendComment(comment, articleId);
    }

}
