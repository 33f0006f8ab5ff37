/*
 * Shows one in-app video with its blogger, a paged set of product introductions, comments,
 * recommendations and coupons, and lets the user like, follow, share, comment, add to cart and
 * buy. initData inflates a header holding the product ViewPager, stacks section adapters on one
 * vlayout DelegateAdapter, then asks the VideoPresenter for the video detail. The VideoDetailView
 * callbacks below receive results and fill shared fields (bloggerId, numId, productIds, likeFlag,
 * isAttentionOn, shareUrl) that the click handlers reuse later. Taps arrive both through onClick
 * and through EventBus DataEvents of type "EVENT_VIDEO", and most actions first pass
 * MyApplication.checkLogin. onPause suspends the player and remembers whether it was playing,
 * onResume resumes it, and onDestroy releases it and unregisters from EventBus.
 */
package com.beldador.nothing.version2.instation.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.fastjson.JSON;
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
import com.beldador.nothing.version2.instation.purchase.AddShoppingActivity;
import com.beldador.nothing.version2.instation.purchase.PurchaseProductActivity;
import com.beldador.nothing.version2.instation.video.adapter.AutoViewPagerAdapter;
import com.beldador.nothing.version2.instation.video.adapter.BottomTipsAdapter;
import com.beldador.nothing.version2.instation.video.adapter.HeaderDelegateAdapter;
import com.beldador.nothing.version2.instation.video.adapter.ProductImageAdapter;
import com.beldador.nothing.version2.instation.video.adapter.RecommendListAdapter;
import com.beldador.nothing.version2.instation.video.adapter.RecommendTitleAdapter;
import com.beldador.nothing.version2.instation.video.adapter.StatementAdapter;
import com.beldador.nothing.version2.instation.video.adapter.VideoBottomLogoAdapter;
import com.beldador.nothing.version2.instation.video.adapter.VideoCommentAdapter;
import com.beldador.nothing.version2.instation.video.comment.VideoCommentActivity;
import com.beldador.nothing.view.CommentDialog;
import com.beldador.nothing.view.SharePopup;
import com.beldador.nothing.widget.AutoMeasureViewPager;
import com.beldador.nothing.widget.slidetab.indicator.ThinLineIndicator;
import com.beldador.nothing.widget.slidetab.listener.OnIndicatorClickListener;
import com.beldador.nothing.widget.slidetab.widget.TabTitleLayout;
import com.taltato.common.module.bean.BloggerBean;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.request.ShareUrlRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.response.ProIntroduceBean;
import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.module.response.VideoCouponListResponseDTO;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.module.response.VideoRecommendResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.NumberFormatUtils;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InstationVideoActivity extends BaseMVPActivity implements View.OnClickListener, VideoContract.VideoDetailView, VideoCommentAdapter.CommentActionListener,
    CommentDialog.CommentListener, OnIndicatorClickListener
{
    /**
     * Values of likeFlag, sent as the flag of the next like request: once the video shows as liked
     * likeFlag becomes "-1", so the next tap reports an unlike, and once unliked it becomes "1".
     */
    public static final String TYPE_LIKE_UP="1";
    public static final String TYPE_LIKE_DOWN="-1";

    /**
     * Request and result codes checked together in onActivityResult; any other pair is ignored
     * there.
     */
    public static final int REQUEST_CODE_LOGIN = 123;
    public static final int RESULT_CODE_LOGIN = 456;

    private static final String TAG = "InstationVideoActivity";

    /**
     * Matched against ProIntroduceBean.getType() in buildProductIntro to choose a row layout;
     * items of any other type add no row.
     */
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_MIXED = "mixed";

    /**
     * Intent extra key written by start, startForResult and startForResultFromFragment and read
     * back in initData.
     */
    private static final String EXTRA_VIDEO_ID = "INTENT_VIDEO_ID";

    private RelativeLayout backLayout;
    private TextView bloggerNameView;
    private ImageView shareButton;
    private TextView titleView;
    private NiceVideoPlayer videoPlayer;
    private CircleImageView bloggerHeaderView;
    private ImageView authIconView;
    private TextView contentBloggerNameView;
    private TextView contentBloggerDescView;
    private TextView attentionButton;
    private TextView couponPriceView;
    private RelativeLayout couponLayout;
    private TabTitleLayout slideTabLayout;
    private RelativeLayout headerIconLayout;
    private RecyclerView contentList;
    private LinearLayout likeLayout;
    private ImageView likeIconView;
    private Button buyButton;
    private Button addCartButton;
    private RelativeLayout loadingLayout;
    private RelativeLayout shopLayout;
    private TextView likeCountView;
    private TextView cartNumView;
    private FrameLayout contentLayout;

    /**
     * Root adapter of contentList; section adapters appear in the order they are added: header,
     * comments, bottom tips, recommendation title, recommendation list, bottom logo.
     */
    private DelegateAdapter delegateAdapter;

    private HeaderDelegateAdapter headerAdapter;

    private VideoCommentAdapter introAdapter;

    private StatementAdapter spacerAdapter;

    private RecommendListAdapter recommendAdapter;

    private BottomTipsAdapter bottomAdapter;

    private VideoBottomLogoAdapter bottomLogoAdapter;

    private RecommendTitleAdapter couponAdapter;

    private AutoViewPagerAdapter productPagerAdapter;

    private ProductImageAdapter tabAdapter;

    /**
     * Inflated in initViewPager and wrapped by headerAdapter, so initViewPager must run before
     * initHeaderAdapter.
     */
    private View headerView;

    private CouponPopupWindow couponDialog;
    private CommentDialog commentDialog;
    private SharePopup shareDialog;
    private ShareBean shareBean;

    private String videoId;
    /**
     * Taken from the blogger's numId in showVideoDetail and passed on to the purchase and
     * add-to-cart screens.
     */
    private String numId;
    /**
     * Flag sent by the next like tap; set only by showLikeCount, showEmpty and onShareSuccess.
     */
    private String likeFlag;
    /**
     * Count shown in likeCountView; showEmpty adds one and onShareSuccess subtracts one, e.g. 41
     * becomes 42 and back to 41.
     */
    private long collectCount;
    private long shareCount;
    private String bloggerHeadUrl;
    private String bloggerId;
    private String bloggerName;
    private String shareUrl;

    /**
     * False between onPause and onResume; onEvent drops every event in that window, so a paused
     * instance does not act on events posted through the shared default EventBus.
     */
    private boolean isResumed=true;

    private AutoMeasureViewPager productViewPager;

    /**
     * Same order as the pager pages and the tabs, so a page position indexes straight into this
     * list for its price.
     */
    private List<VideoDetailResponseDTO.ProductBean> productList;
    /**
     * Filled by collectProductIds and passed whole to the purchase screens together with
     * currentProductIndex.
     */
    private ArrayList<String> productIds;
    private int currentProductIndex=0;
    /**
     * Lets only the first onPageScrolled call write the buy price, covering the first page before
     * any onPageSelected fires.
     */
    private boolean firstPageScroll= true;

    private TxVideoPlayerController videoController;

    /**
     * Chooses between cancelAttention and attendUser in toggleAttention; kept in step with the
     * button by setAttentionText and resetAttentionButton.
     */
    private boolean isAttentionOn=false;

    /**
     * Recorded in onPause so onResume restarts playback only if the video was playing when the
     * screen left the foreground.
     */
    private boolean wasPlayingOnPause = false;

    /**
     * 记录是否产生过点赞行为
     * */
    private boolean hasLikeChanged=false;

    /**
     * Goes through the public createVideoPresenter so a subclass can supply its own
     * VideoPresenter; every presenter call in this class casts to VideoPresenter, so the object
     * returned must be one.
     */
    @Override
    public MvpContract.Presenter createPresenter() {
        return createVideoPresenter();
    }

    public VideoPresenter createVideoPresenter(){
        return new VideoPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_instation_video);
    }

    @Override
    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.activity_video_back);
        bloggerNameView = (TextView) findViewById(R.id.activity_video_blogger_name);
        shareButton = (ImageView) findViewById(R.id.activity_video_share_btn);
        titleView = (TextView) findViewById(R.id.activity_video_title);
        videoPlayer = (NiceVideoPlayer) findViewById(R.id.instation_video_view);
        bloggerHeaderView = (CircleImageView) findViewById(R.id.blogger_header_iv);
        authIconView = (ImageView) findViewById(R.id.auth_iv);
        contentBloggerNameView = (TextView) findViewById(R.id.video_content_blogger_name);
        contentBloggerDescView = (TextView) findViewById(R.id.video_content_blogger_desc);
        attentionButton = (TextView) findViewById(R.id.attention_btn);
        couponPriceView = (TextView) findViewById(R.id.video_coupon_price);
        couponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
        slideTabLayout = (TabTitleLayout) findViewById(R.id.slide_tab_layout);
        headerIconLayout = (RelativeLayout) findViewById(R.id.header_iv_layout);
        contentList = (RecyclerView) findViewById(R.id.video_content_list);
        likeLayout = (LinearLayout) findViewById(R.id.bt_bottom_like);
        likeIconView = (ImageView) findViewById(R.id.bottom_like_iv);
        buyButton = (Button) findViewById(R.id.bottom_btn_buy);
        addCartButton = (Button) findViewById(R.id.bottom_add_cart_btn);
        loadingLayout = (RelativeLayout) findViewById(R.id.back_layout);
        shopLayout = (RelativeLayout) findViewById(R.id.shop_layout);
        likeCountView = (TextView) findViewById(R.id.like_count);
        cartNumView = (TextView) findViewById(R.id.bottom_cart_num);
        contentLayout = (FrameLayout) findViewById(R.id.video_content_layout);
    }

    /**
     * Order matters: the header view must exist before initHeaderAdapter wraps it, delegateAdapter
     * must exist before any addAdapter call, and productIds and videoController must exist before
     * the detail result arrives, since showVideoDetail appends to the one and configures the
     * other.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        initViewPager();

        initRecyclerView();

        initHeaderAdapter();

        initCommentAdapter();

        initBottomAdapter();

        initRecommendAdapters();

        initIntroAdapter();

        // The follow button is hidden for users who are not logged in.
        attentionButton.setVisibility(MyApplication.isUserLoggedIn(this)?View.VISIBLE:View.GONE);

        commentDialog = new CommentDialog(this);
        couponDialog = new CouponPopupWindow(this);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        productIds = new ArrayList<>();

        videoController = new TxVideoPlayerController(this);
        shareBean = new ShareBean();

        videoId = super.getIntent().getStringExtra(EXTRA_VIDEO_ID);

        loadVideoDetail(videoId);

        // Only a logged-in user gets the share URL requested up front; onClick asks again when the
        // share button is tapped while shareUrl is still empty.
        if(MyApplication.isUserLoggedIn(this))loadShareUrl(videoId);
    }

    private void loadUserData(){
        if(MyApplication.isUserLoggedIn(this)){
            loadLikeState(videoId);

            loadVideoComments(videoId);

            ((VideoPresenter) presenter).onDestroy();
        }
    }

    private void loadVideoDetail(String videoId){
        // Sends the video id with a limit of 3; showVideoDetail takes the matching
        // VideoDetailResponseDTO.
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        dto.setLimit(3);
        ((VideoPresenter) presenter).loadVideoDetail(dto);
    }

    private void loadVideoRecommend(String videoId){
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        ((VideoPresenter) presenter).likeVideo(dto);
    }

    /**
     * Sends every product id of the video in one request; the coupon panel is filled by
     * showCouponList.
     */
    private void loadVideoCoupons(List<String> productIds){
        VideoCouponListRequestDTO couponListRequestDTO = new VideoCouponListRequestDTO();
        couponListRequestDTO.setProdIdList(productIds);
        ((VideoPresenter) presenter).loadCouponList(couponListRequestDTO);
    }

    private void loadVideoComments(String videoId){
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        ((VideoPresenter) presenter).loadPlayStats(dto);
    }

    private void loadShareUrl(String videoId){
        // The link for this video is stored later by showMessage2, which sets both shareUrl and
        // shareBean.
        ShareUrlRequestDTO dto = new ShareUrlRequestDTO();
        dto.setType(1);
        dto.setId(videoId);
        ((VideoPresenter) presenter).requestShareUrl(dto);
    }

    private void loadRecommendVideos(String videoId){
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        dto.setLimit(3);
        ((VideoPresenter) presenter).likeVideo(dto);
    }

    private void loadLikeCount(String videoId){
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        ((VideoPresenter) presenter).loadRecommend(dto);
    }

    /**
     * 博主关注切换
     * */
    public void toggleAttention(){
        // The user id comes from the "sp_userid" preference and the followed id from bloggerId,
        // which stays null until showVideoDetail has run; isAttentionOn picks between cancelling
        // and following.
        AttentionRequestDTO dto = new AttentionRequestDTO();
        dto.setUserId(AppPreferences.getInstance(this).getString("sp_userid"));
        dto.setByUserId(bloggerId);
        if(isAttentionOn){
            ((VideoPresenter) presenter).cancelAttention(dto);
        }else{
            ((VideoPresenter) presenter).attendUser(dto);
        }
    }

    /**
     * Returns at once when checkLogin fails; otherwise sends likeFlag, so the request follows
     * whatever state the last like callback set.
     */
    private void likeVideo(String flag, String videoId){
        if(!MyApplication.checkLogin(this))return;

        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        dto.setFlag(flag);
        ((VideoPresenter) presenter).reportVideo(dto);
    }

    /**
     * Runs when a share completes (see showShareDialog); requires login and sends the video id to
     * the presenter's loadCommentPage.
     */
    private void collectVideo(String videoId){
        if(!MyApplication.checkLogin(this))return;

        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        ((VideoPresenter) presenter).loadCommentPage(dto);
    }

    /**
     * Called from onCommentSubmit; no login check here because the comment dialog is only opened
     * after checkLogin in onEvent.
     */
    private void postComment(String content, String videoId){
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        dto.setContent(content);
        ((VideoPresenter) presenter).loadPlayRecord(dto);
    }

    private void loadLikeState(String videoId){
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        dto.setVideoId(videoId);
        ((VideoPresenter) presenter).loadRecommend(dto);
    }

    /**
     * The layout manager and DelegateAdapter share one VirtualLayoutManager, which is what lets
     * the section adapters each use their own layout helper.
     */
    private void initRecyclerView(){
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        contentList.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        contentList.setAdapter(delegateAdapter);

    }

    /**
     * The controller title shows the bloggerName field, which showVideoDetail sets before calling
     * here; the cover image loads into the controller's cover view, and the controller is attached
     * after setUp.
     */
    private void setUpVideoPlayer(String coverUrl, String videoUrl, String title){
        videoPlayer.setUp(videoUrl, null);
        videoController.setLocked(false);
        videoController.setTitle(bloggerName);
        GlideLoader.getInstance().loadBitmapInActivity(this, coverUrl, videoController.getCoverView());
        videoPlayer.setController(videoController);
    }

    private void initHeaderAdapter(){
        // A SingleLayoutHelper holds exactly one item, the header view with the product pager, and
        // being added first keeps it at the top.
        headerAdapter = new HeaderDelegateAdapter(headerView);
        SingleLayoutHelper helper = new SingleLayoutHelper();
        headerAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(headerAdapter);
    }

    /** 初始化商品介绍分页及标签栏 */
    private void initViewPager() {
        // The header is inflated with no parent, since it only gets one once headerAdapter places
        // it in the list; the tab strip lives in the activity layout while the pager lives in this
        // header, and setUpWithViewPager links the two.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_match_list, null);
        productPagerAdapter= new AutoViewPagerAdapter();
        tabAdapter = new ProductImageAdapter(this);

        ThinLineIndicator indicator = new ThinLineIndicator(this, R.color.black);

        productViewPager = (AutoMeasureViewPager) headerView.findViewById(R.id.match_list_view_pager);
        productViewPager.setAdapter(productPagerAdapter);
        productPagerAdapter.setViewPager(productViewPager);

        slideTabLayout.setAdapter(tabAdapter);
        slideTabLayout.setUpWithViewPager(productViewPager);
        slideTabLayout.setIndicatorStrategy(indicator);
        // Tab selection callbacks come back to onTabSelected and onTabDeselected for the scale
        // animation.
        slideTabLayout.setOnIndicatorClickListener(this);


        // Both callbacks read productList, so the pager must not scroll before showVideoDetail has
        // set it; e.g. selecting page 2 sets currentProductIndex to 2, resizes the pager to that
        // page and shows "¥" plus the third product's price plus "买".
        productViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(firstPageScroll){
                    buyButton.setText("¥"+productList.get(position).getPrice()+"买");
                    firstPageScroll = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(InstationVideoActivity.this, "video_detail_pro_bar");
                currentProductIndex = position;
                productViewPager.updateHeightForPosition(position);
                buyButton.setText("¥"+productList.get(currentProductIndex).getPrice()+"买");

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Undoes what goPurchase and the add-to-cart event did before leaving: re-enables both buttons
     * and hides the overlay, then resumes the player only if it had been playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed= true;
        buyButton.setEnabled(true);
        addCartButton.setEnabled(true);
        loadingLayout.setVisibility(View.GONE);

        if(wasPlayingOnPause){
            NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
        }
    }

    private void initCommentAdapter(){
        // The comment section also receives the blogger in showVideoDetail; its listener is this
        // activity, so onCommentClick opens the full comment page.
        introAdapter= new VideoCommentAdapter(this);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        introAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(introAdapter);
        introAdapter.setListener(this);
    }

    private void initSpacerAdapter(){
        spacerAdapter= new StatementAdapter(this);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setMargin(0, DisplayUtils.dpToPx(10.0F), 0, 0);
        spacerAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(spacerAdapter);
    }

    private void initRecommendAdapters(){
        // Two single-item sections, a title and then the list; showRecommendList makes the title
        // visible only when there is at least one recommendation.
        couponAdapter= new RecommendTitleAdapter(this);
        SingleLayoutHelper helper = new SingleLayoutHelper();
        couponAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(couponAdapter);

        recommendAdapter= new RecommendListAdapter(this);
        SingleLayoutHelper helper1 = new SingleLayoutHelper();
        recommendAdapter.setLayoutHelper(helper1);
        delegateAdapter.addAdapter(recommendAdapter);
    }

    private void initBottomAdapter(){
        // Tips section with a 10dp margin above and below; its image URL is set from the detail's
        // bottom picture.
        bottomAdapter= new BottomTipsAdapter(this);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setMargin(0, DisplayUtils.dpToPx(10.0F), 0, DisplayUtils.dpToPx(10.0F));
        bottomAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(bottomAdapter);
    }

    private void initIntroAdapter(){
        // Added last by initData, so the logo sits at the end of the list.
        bottomLogoAdapter= new VideoBottomLogoAdapter(this);
        SingleLayoutHelper helper = new SingleLayoutHelper();
        bottomLogoAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(bottomLogoAdapter);
    }

    private void dismissCommentDialog(){
        // Null check keeps this callable from onDestroy even if the dialog was never created.
        if(commentDialog!=null)commentDialog.dismiss();
    }

    private void showCommentDialog(){
        // Passes the blogger avatar URL, which is null until showVideoDetail has run.
        commentDialog.show(bloggerHeadUrl);
    }

    private void showShareDialog(){
        // Built once and reused; the overlay is shown for as long as the popup is open and hidden
        // again by its dismiss listener.
        if(shareDialog==null){
            shareDialog = new SharePopup(this, contentList, shareBean, new SharePopup.DismissListener() {
                @Override
                public void onDismissed() {
                    loadingLayout.setVisibility(View.GONE);
                }
            });

            shareDialog.setStatPosition(4);
            shareDialog.setShareDoneListener(new SharePopup.ShareDoneListener() {
                @Override
                public void onShareDone() {
                    // A finished share triggers collectVideo for this video.
                    collectVideo(videoId);
                }
            });
        }

        loadingLayout.setVisibility(View.VISIBLE);
        shareDialog.showPopupWithCoupon(true);
    }

    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        // Acts only on "EVENT_VIDEO" events and only while resumed; data must be a VideoEventBean,
        // otherwise the cast below throws.
        if (dataEvent == null || !StringUtils.isEqual(dataEvent.type, "EVENT_VIDEO") || !isResumed)
            return;

        VideoEventBean videoEventBean = (VideoEventBean) dataEvent.data;
        switch (videoEventBean.getViewId()) {
            case R.id.video_publisher_header:
                if(!MyApplication.checkLogin(this)){
                    return;
                }
                toggleAttention();
                break;
            case R.id.video_share_btn:
                if(!MyApplication.checkLogin(this)){
                    return;
                }

                showShareDialog();
                break;
            case R.id.attention_btn:
                if(!MyApplication.checkLogin(this)){
                    return;
                }

                toggleAttention();

                break;
            // Cancel releases the player through the shared NiceVideoPlayerManager.
            case R.id.cancel:

                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

                break;
            case R.id.video_like_btn:
                if(!MyApplication.checkLogin(this)){
                    return;
                }
                likeVideo(likeFlag, videoId);
                break;
            case R.id.tv_comment_btn:
                if(!MyApplication.checkLogin(this)){
                    return;
                }
                showCommentDialog();
                break;
            // Opening the coupon popup needs no login check here.
            case R.id.coupon_layout:
                couponDialog.show();
                break;
            case R.id.item_recommend_no_share_btn:
                if(!MyApplication.checkLogin(this)){
                    return;
                }
                // The overlay stays up until onResume hides it when the user returns; the event
                // object must be an Integer, or the cast throws.
                loadingLayout.setVisibility(View.VISIBLE);
                int spare = (Integer) videoEventBean.getObject();
                AddShoppingActivity.start(this, productIds, spare, videoId, numId);
                break;
        }

    }

    /**
     * The comment dialog listener routes submitted text to onCommentSubmit.
     */
    @Override
    public void initListeners() {
        buyButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        shopLayout.setOnClickListener(this);

        commentDialog.setListener(this);
        headerIconLayout.setOnClickListener(this);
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
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
    }


    /**
     * Each action that needs an account checks login first; add to cart passes 1 and buy passes 2
     * to goPurchase.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.activity_video_back:
                finish();
                break;
            case R.id.bottom_enter_cart_btn:
                goPurchase(0);
                break;
            case R.id.bottom_add_cart_btn:
                MobclickAgent.onEvent(this, "video_detail_add_cart");
                goPurchase(1);
                break;
            case R.id.attention_btn:
                if(!MyApplication.checkLogin(this)){
                    return;
                }

                MobclickAgent.onEvent(this, "video_detail_attention");
                toggleAttention();

                break;
            case R.id.activity_video_share_btn:
                if(!MyApplication.checkLogin(this)){
                    return;
                }

                // With no share URL yet, the tap only re-requests it and shows a toast, so the
                // user has to tap again once showMessage2 has stored the link.
                if(StringUtils.isEmpty(shareUrl)) {
                    loadShareUrl(videoId);
                    ToastUtils.showMessage("分享链接不存在, 请重新尝试");
                    return;
                }

                MobclickAgent.onEvent(this, "video_detail_share");
                showShareDialog();
                break;
            case R.id.bt_bottom_like:
                if(!MyApplication.checkLogin(this)){
                    return;
                }
                likeVideo(likeFlag, videoId);
                break;
            case R.id.bottom_btn_buy:
                MobclickAgent.onEvent(this, "video_detail_buy");
                goPurchase(2);
                break;
            case R.id.coupon_layout:
                couponDialog.show();
                break;
            case R.id.header_iv_layout:
                MobclickAgent.onEvent(this, "video_detail_header");
                // Opens the blogger's page by uid through StartActivityUtil.
                StartActivityModel startActivityModel = new StartActivityModel(2);
                startActivityModel.setUid(bloggerId);
                StartActivityUtil.startByModelNewIntent(this, startActivityModel);
                break;
            case R.id.shop_layout:
                if(!MyApplication.checkLogin(this)){
                    return;
                }

                CartActivity.start(this);
                break;
        }
    }

    /**
     * Disables both buttons and shows the overlay so repeated taps cannot start the purchase
     * screen twice; onResume restores them. The current pager index tells the purchase screen
     * which product in productIds is selected.
     */
    private void goPurchase(int type){
        if(!MyApplication.checkLogin(this)){
            return;
        }

        buyButton.setEnabled(false);
        addCartButton.setEnabled(false);
        loadingLayout.setVisibility(View.VISIBLE);
        PurchaseProductActivity.start(this, productIds, currentProductIndex, videoId, numId, type, "from_video");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clearing isResumed here stops onEvent from acting while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;

        if (videoPlayer.isPlaying()) {
            wasPlayingOnPause = true;
        } else {
            wasPlayingOnPause = false;
        }

        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    /**
     * The player manager gets the back press first; when it returns true the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressed()) return;
        super.onBackPressed();
    }

    /**
     * All three launchers put the video id under EXTRA_VIDEO_ID; only the two result variants let
     * the caller receive the RESULT_OK that finish sets.
     */
    public static void start(Context context, String videoId){
        Intent intent = new Intent();
        intent.setClass(context, InstationVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String videoId, int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, InstationVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultFromFragment(Fragment fragment, String videoId, int requestCode){
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), InstationVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Closes both popups, releases the player, restores the action bar and unregisters from
     * EventBus, matching the registration in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCommentDialog();
        couponDialog.hide();

        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        com.xiao.nicevideoplayer.NiceUtil.showActionBar(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabReselected(int position, View tab) {

    }

    /**
     * Scales the selected tab up and the deselected tab down.
     */
    @Override
    public void onTabSelected(int position, View tab) {
        ScaleAnimator.scaleUp(tab);
    }

    @Override
    public void onTabDeselected(int position, View tab) {
        ScaleAnimator.scaleDown(tab);
    }

    /**
     * The tab strip shows only with two or more products, e.g. one product hides it. getBottomPic,
     * getBlogger, getBlogger().getHead and getPicture are dereferenced directly and must be
     * non-null.
     */
    @Override
    public void showVideoDetail(VideoDetailResponseDTO videoDetail) {
        if(videoDetail.getProList()!=null&&videoDetail.getProList().size()>1){
            slideTabLayout.setVisibility(View.VISIBLE);
        }else{
            slideTabLayout.setVisibility(View.GONE);
        }
        bottomAdapter.setTips(videoDetail.getBottomPic().getUrl());
        BloggerBean bloggerBean = videoDetail.getBlogger();
        bloggerId = bloggerBean.getId();
        bloggerName = bloggerBean.getName();
        bloggerNameView.setText(bloggerName);
        contentBloggerNameView.setText(bloggerName);
        contentBloggerDescView.setText(bloggerBean.getDescription());

        bloggerHeadUrl = bloggerBean.getHead().getUrl();
        GlideLoader.getInstance().loadBitmapInActivity(this, bloggerHeadUrl, bloggerHeaderView);
        ViewUtil.setVerifiedIcon(authIconView, bloggerBean.getType()+"");

        videoController.setVideoData(bloggerHeadUrl, videoDetail.getProList());
        numId = bloggerBean.getNumId()+"";
        introAdapter.setBlogger(bloggerBean);
        productList = videoDetail.getProList();
        // productList and productIds are filled before any page or tab exists, so pager positions
        // line up with both lists.
        collectProductIds(productList);

        collectCount = videoDetail.getCollectCount();
        likeCountView.setText(NumberFormatUtils.formatCount(1, collectCount));

        titleView.setText(videoDetail.getTitle());
        onUserLeaveHint();
        shareCount = videoDetail.getShareCount();

        // The player is set up and started only after bloggerName is set, because the controller
        // title reads that field.
        setUpVideoPlayer(videoDetail.getPicture().getUrl(), videoDetail.getLinkUrl(), bloggerName);

        videoController.startPlay();

        // Tabs and pages are built from the same product list, so tab i belongs to page i.
        tabAdapter.setProducts(videoDetail.getProList());
        buildProductIntro(videoDetail.getProList());

        shareBean.setTitle(videoDetail.getTitle());
        shareBean.setContext("NOTHING, 连接一切有品位的人");
        shareBean.setPicUrl(videoDetail.getPicture().getUrl());

        // The content area becomes visible only once the detail has been shown.
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends to productIds without clearing it, in the order of the product list; with three
     * products the list holds three ids, and coupons are requested only for a logged-in user with
     * at least one product.
     */
    private void collectProductIds(List<VideoDetailResponseDTO.ProductBean> productBeans){
        if(productBeans!=null&&productBeans.size()>0){
            for(int i=0;i<productBeans.size();i++){
                productIds.add(productBeans.get(i).getProdId());
            }
            if(MyApplication.isUserLoggedIn(this))loadVideoCoupons(productIds);
        }
    }

    /**
     * Builds one page per product: a title, then one row per entry of the product's content, which
     * is parsed with fastjson as a JSON array of ProIntroduceBean.
     */
    private void buildProductIntro(List<VideoDetailResponseDTO.ProductBean> productBeans){
        List<View> introList = new ArrayList<>();

        for(int i=0;i<productBeans.size();i++){

            View view = LayoutInflater.from(this).inflate(R.layout.fragment_match_introduce, null);
            TextView title = (TextView) view.findViewById(R.id.pro_introduce_title);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.item_pro_content_layout);
            introList.add(view);

            VideoDetailResponseDTO.ProductBean productBean = productBeans.get(i);
            List<ProIntroduceBean> proIntroduceBeans=null;
            // A parse failure leaves the list null, so that page shows only its title.
            try{
                proIntroduceBeans = JSON.parseArray(productBean.getContent(), ProIntroduceBean.class);
            }catch(Exception e){

            }

            title.setText(productBean.getTitle());
            if(proIntroduceBeans!=null&&proIntroduceBeans.size()>0){
                for(ProIntroduceBean proIntroduceBean:proIntroduceBeans){
                    // Null entries and entries with an empty type add no row.
                    if(proIntroduceBean==null||StringUtils.isEmpty(proIntroduceBean.getType())){
                        continue;
                    }

                    switch(proIntroduceBean.getType()){
                        case TYPE_TEXT:
                            View textView = LayoutInflater.from(this).inflate(R.layout.item_pro_text_type, null);
                            TextView contentText = (TextView) textView.findViewById(R.id.item_pro_text_type_text);
                            contentText.setText(proIntroduceBean.getText());
                            contentLayout.addView(textView);
                            break;
                        case TYPE_IMAGE:
                            View imageView = LayoutInflater.from(this).inflate(R.layout.item_pro_img_type, null);
                            ImageView contentImg = (ImageView) imageView.findViewById(R.id.item_pro_img_type_cover);
                            GlideLoader.getInstance().loadDrawableInto(this, proIntroduceBean.getUrl(), contentImg);
                            contentLayout.addView(imageView);
                            break;
                        case TYPE_MIXED:
                            View contentView = LayoutInflater.from(this).inflate(R.layout.item_pro_mix_type, null);
                            TextView mixedText = (TextView) contentView.findViewById(R.id.item_pro_mix_type_text);
                            ImageView mixedImg = (ImageView) contentView.findViewById(R.id.item_pro_mix_type_cover);

                            mixedText.setText(proIntroduceBean.getText());
                            GlideLoader.getInstance().loadDrawableInto(this, proIntroduceBean.getUrl(), mixedImg);

                            contentLayout.addView(contentView);
                            break;
                    }
                }
            }
        }

        // Hands over all pages at once, in product order.
        productPagerAdapter.setViews(introList);

    }

    @Override
    public void showRecommendList(List<VideoRecommendResponseDTO.VideoRecommendResponse> recommendList) {
        // A null or empty list leaves both recommendation sections as they were.
        if(recommendList!=null&&recommendList.size()>0){
            recommendAdapter.setItems(recommendList);
            couponAdapter.setVisible(true);
        }
    }

    @Override
    public void showCommentList(List<VideoCommentResponseDTO.CommentBean> commentList) {
        introAdapter.setItems(commentList);
    }

    /**
     * Switches the screen to liked: the count goes up by one, likeFlag becomes "-1" so the next
     * tap unlikes, and hasLikeChanged makes finish report RESULT_OK.
     */
    @Override
    public void showEmpty() {
        hasLikeChanged = true;
        collectCount+=1;
        // Written as a plain number here, while showVideoDetail formats it through
        // NumberFormatUtils.
        likeCountView.setText(""+collectCount);
        likeFlag = TYPE_LIKE_DOWN;
        likeIconView.setImageResource(R.drawable.iv_do_like);

        videoController.showLiked();
    }

    /**
     * The reverse of showEmpty: the count drops by one and likeFlag returns to "1".
     */
    @Override
    public void onShareSuccess() {
        hasLikeChanged = true;
        collectCount-=1;
        likeCountView.setText(""+collectCount);
        likeFlag = TYPE_LIKE_UP;
        likeIconView.setImageResource(R.drawable.iv_like);
        videoController.showUnliked();
    }

    /**
     * Shows a toast that the comment was sent and will appear after the blogger reviews it, then
     * closes the comment dialog.
     */
    @Override
    public void onCollectSuccess() {
        ToastUtils.showMessage("评论成功\n博主筛选后展示");
        dismissCommentDialog();
    }

    @Override
    public void finish() {
        // Without a like change no result is set, so the caller gets Android's default
        // RESULT_CANCELED.
        if(hasLikeChanged)setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void showLikeCount(int likeState) {
        // 1 shows the video as liked and -1 as unliked; any other value leaves likeFlag and the
        // icon unchanged.
        switch(likeState){
            case 1:
                likeFlag = TYPE_LIKE_DOWN;
                likeIconView.setImageResource(R.drawable.iv_do_like);
                videoController.showLiked();
                break;
            case -1:
                likeFlag = TYPE_LIKE_UP;
                likeIconView.setImageResource(R.drawable.iv_like);
                videoController.showUnliked();
                break;
        }
    }

    @Override
    public void showCommentTotal(int state) {
        // State 2 shows "已关注"; any other value shows "互相关注", e.g. 3.
        ToastUtils.showMessage("关注成功");
        setAttentionText(state==2?"已关注":"互相关注");
    }

    @Override
    public void showAttentionState(int count) {
        // A count of 0 hides the badge; 5 shows "5".
        if(count==0){
            cartNumView.setVisibility(View.GONE);
        }else{
            cartNumView.setVisibility(View.VISIBLE);
            cartNumView.setText(count+"");
        }
    }

    @Override
    public void onFollowSuccess() {
        // Shows "取消关注" and returns the button and controller to the not-followed state.
        ToastUtils.showMessage("取消关注");
        resetAttentionButton();
    }

    private void setAttentionText(String msg){
        // Keeps the player overlay in step with the button and sets isAttentionOn so the next
        // toggle cancels.
        videoController.showAttentionOn();
        isAttentionOn= true;
        attentionButton.setText(msg);
        attentionButton.setTextColor(getResources().getColor(R.color.white));
        attentionButton.setBackgroundResource(R.drawable.bg_btn_cancel_attention);
    }

    private void resetAttentionButton(){
        // Clears isAttentionOn so the next toggle follows again.
        videoController.showAttentionOff();
        isAttentionOn= false;
        attentionButton.setText("关注");
        attentionButton.setTextColor(getResources().getColor(R.color.C8));
        attentionButton.setBackgroundResource(R.drawable.bg_btn_attention);
    }

    @Override
    public void showLikeState(int state) {
        /**1未关注，2已关注，3互相关注*/
        switch (state){
            // States other than 1, 2 and 3 leave the button unchanged.
            case 1:
                resetAttentionButton();
                break;
            case 2:
                setAttentionText("已关注");
                break;
            case 3:
                setAttentionText("互相关注");
                break;
        }
    }

    @Override
    public void showMessage2(String shareUrl) {
        // Stored both for the empty check in onClick and on shareBean, the object showShareDialog
        // hands to the popup.
        this.shareUrl = shareUrl;
        shareBean.setUrl(this.shareUrl);
    }

    @Override
    public void showCouponList(VideoCouponListResponseDTO coupons) {
        // The panel shows only when the total face value is above 0, e.g. 0 hides it; the popup
        // gets the coupon list and the blogger name.
        if(coupons.getTotalFaceValue()>0){
            couponLayout.setVisibility(View.VISIBLE);
            couponPriceView.setText(coupons.getTotalFaceValue()+"");
            couponDialog.showCoupons(coupons.getList(), bloggerName);
        }else{
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void hideLoading2() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the login request and result pair, and only if the user is now logged in.
        if(requestCode==REQUEST_CODE_LOGIN&&resultCode==RESULT_CODE_LOGIN){
            if(MyApplication.isUserLoggedIn(this)){
                ((VideoPresenter) presenter).onDestroy();
            }
        }
    }

    @Override
    public void onCommentClick() {
        // Opens the full comment page with the video id and the blogger avatar URL.
        VideoCommentActivity.start(this, videoId, bloggerHeadUrl);
    }

    @Override
    public void onCommentSubmit(String content) {
        // Text comes from CommentDialog through the listener set in initListeners.
        postComment(content, videoId);
    }
}
