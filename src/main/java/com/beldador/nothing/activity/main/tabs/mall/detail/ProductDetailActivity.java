/*
 * Shows one product's detail screen. The product id arrives as an intent extra, and the presenter
 * fetches the detail, the coupons and, for a logged-in user, the cart count. Results come back
 * through the ProductDetailView callbacks, which fill a picture pager, a stacked RecyclerView of
 * section adapters, the share data and the buy button. Scrolling the AppBarLayout switches the
 * title bar between a transparent and a white style, and paging the pictures moves a dot
 * indicator. Add-to-cart and buy both open the purchase screen after a login check, and the coupon
 * popup opens from EventBus events received while the activity is resumed.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.beldador.nothing.activity.main.tabs.mall.detail.adapter.CouponAdapter;
import com.beldador.nothing.activity.main.tabs.mall.detail.adapter.ProDetailInfoAdapter;
import com.beldador.nothing.activity.main.tabs.mall.detail.adapter.ProDetailTitleAdapter;
import com.beldador.nothing.activity.main.tabs.mall.detail.adapter.ProIntroduceAdapter;
import com.beldador.nothing.activity.main.tabs.mall.detail.adapter.ProductImagePagerAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.coupon.CouponPopupWindow;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.instation.cart.CartActivity;
import com.beldador.nothing.version2.instation.purchase.PurchaseProductActivity;
import com.beldador.nothing.version2.instation.video.adapter.BottomTipsAdapter;
import com.beldador.nothing.version2.instation.video.adapter.VideoBottomLogoAdapter;
import com.beldador.nothing.view.SharePopup;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.module.response.ProDetailResponseDTO;
import com.taltato.common.module.response.ProIntroduceBean;
import com.taltato.common.module.response.VideoCouponListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情
 * 添加至购物车并支付
 */

public class ProductDetailActivity extends BaseMVPActivity
        implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, View.OnClickListener, ProductDetailContract.ProductDetailView{
    /**
     * Request code paired with RESULT_CODE_LOGIN in onActivityResult; only that exact pair of
     * codes refreshes the cart badge.
     */
    public static final int REQUEST_CODE_LOGIN = 123;
    public static final int RESULT_CODE_LOGIN = 456;

    /**
     * Intent extra key written by start and read back in initData to get the product id.
     */
    private static final String PRO_ID_EXTRA = "INTENT_PRO_ID";

    //标题部分
    private RelativeLayout titleBar,titleBackLayout, titleCartLayout, titleShareLayout;
    private ImageView titleBackIcon,titleBackBg, titleCartIcon,titleCartBg, titleShareIcon, titleShareBg;
    private TextView titleCartNum;

    //ViewPager部分
    private AppBarLayout appBar;
    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    /**
     * Index of the dot currently drawn as selected. onPageSelected uses it to reset the previous
     * dot, so it starts at 0 to match the first dot that showProductDetail selects.
     */
    private int currentPage = 0;

    //RecyclerView部分
    private RecyclerView recyclerView;
    /**
     * Holds the section adapters in the order they are added, and that order is the top-to-bottom
     * order of sections in the list.
     */
    private DelegateAdapter delegateAdapter;//适配器代理
    private ProDetailTitleAdapter headerAdapter;//标题适配器
    private CouponAdapter couponAdapter;//优惠券适配器
    private ProDetailInfoAdapter productInfoAdapter;//详情适配器
    private ProIntroduceAdapter introAdapter;//图文详情适配器
    private BottomTipsAdapter bottomPicAdapter;
    private VideoBottomLogoAdapter videoAdapter;
    private ProductImagePagerAdapter picAdapter;

    private TextView addCartBtn, buyBtn;
    private RelativeLayout maskLayout;
    private LinearLayout bottomLayout;

    private SharePopup shareDialog;
    private CouponPopupWindow couponManager;

    //商品id
    private String proId;
    //购买需要的id
    private String productId;

    /**
     * Holds only the intent's product id, added once in initData, and is passed as the product
     * list to the purchase screen.
     */
    private ArrayList<String> proIdList;
    /**
     * Created empty in initData and filled by showProductDetail once the detail response arrives.
     */
    private ShareBean shareBean;
    /**
     * True from onResume until onStop, so onEvent ignores events while the activity is stopped; it
     * stays true while the activity is only paused.
     */
    private boolean isResumed;

    /**
     * Set visible only at the end of showProductDetail, after every section has been filled.
     */
    private RelativeLayout rootLayout;

    @Override
    public MvpContract.Presenter createPresenter() {
        // The casts of presenter elsewhere in this class rely on this returning a
        // ProductDetailPresenter.
        return buildPresenter();
    }

    public ProductDetailPresenter buildPresenter() {
        return new ProductDetailPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_product_detail);
    }

    @Override
    public void initViews() {
        // Binds every view field; initData and initListeners use these fields, so this must run
        // before both of them.
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBackLayout = (RelativeLayout) findViewById(R.id.pro_title_back_layout);
        titleBackIcon = (ImageView) findViewById(R.id.pro_title_back_iv);
        titleBackBg = (ImageView) findViewById(R.id.pro_title_back_layout_bg);
        titleCartLayout = (RelativeLayout) findViewById(R.id.pro_detail_title_cart_layout);
        titleCartIcon = (ImageView) findViewById(R.id.pro_title_cart_iv);
        titleCartBg = (ImageView) findViewById(R.id.pro_title_cart_bg);
        titleCartNum = (TextView) findViewById(R.id.pro_title_cart_num);
        titleShareLayout = (RelativeLayout) findViewById(R.id.pro_title_share_layout);
        titleShareIcon = (ImageView) findViewById(R.id.pro_title_share_iv);
        titleShareBg = (ImageView) findViewById(R.id.pro_title_share_bg);

        appBar = (AppBarLayout) findViewById(R.id.pro_detail_app_bar);
        viewPager = (ViewPager) findViewById(R.id.pro_detail_view_pager);//图片
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);//图片指示器

        recyclerView = (RecyclerView) findViewById(R.id.pro_detail_list);
        addCartBtn = (TextView) findViewById(R.id.pro_add_cart_btn);
        buyBtn = (TextView) findViewById(R.id.pro_buy_btn);
        maskLayout = (RelativeLayout) findViewById(R.id.back_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        rootLayout = (RelativeLayout) findViewById(R.id.activity_product_detail_content_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters here: the RecyclerView's delegate adapter must exist before the section
        // adapters are appended, and the adapters must be in place before the requests whose
        // results fill them are sent.
        couponManager = new CouponPopupWindow(this);
        picAdapter = new ProductImagePagerAdapter(this);
        viewPager.setAdapter(picAdapter);
        proIdList = new ArrayList<>();
        shareBean = new ShareBean();
        // Undone in onDestroy; between the two calls, onEvent receives posted DataEvent objects.
        EventBus.getDefault().register(this);

        initRecyclerView();
        addHeaderAdapter();
        addCouponAdapter();
        addProductInfoAdapter();
        addIntroAdapter();
        addBottomPicAdapter();
        addVideoAdapter();

        // A missing extra yields null, which is passed on unchanged to proIdList and to both
        // requests.
        proId = getIntent().getStringExtra(PRO_ID_EXTRA);
        proIdList.add(proId);
        ((ProductDetailPresenter) presenter).requestProductDetail(proId);
        ((ProductDetailPresenter) presenter).requestCouponList(proId);
        // The cart count is requested only for a user who is already logged in; a login that
        // happens later is handled in onActivityResult.
        if (MyApplication.isUserLoggedIn(this)) {
            ((ProductDetailPresenter) presenter).requestCartCount();
        }
    }

    @Override
    public void initListeners() {
        titleBackLayout.setOnClickListener(this);
        titleCartLayout.setOnClickListener(this);
        titleShareLayout.setOnClickListener(this);
        appBar.addOnOffsetChangedListener(this);
        viewPager.setOnPageChangeListener(this);
        addCartBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // Creates the delegate adapter that every add*Adapter method appends to, so this must run
        // before them.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void addHeaderAdapter() {
        headerAdapter = new ProDetailTitleAdapter(this);

        //使用合适的布局，这里使用LinearLayoutHelper
        LinearLayoutHelper helper = new LinearLayoutHelper();
        headerAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(headerAdapter);
    }

    private void addCouponAdapter() {
        couponAdapter = new CouponAdapter(this);

        //使用合适的布局，这里使用SingleLayoutHelper
        SingleLayoutHelper helper = new SingleLayoutHelper();
        couponAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(couponAdapter);
    }

    private void addProductInfoAdapter() {
        productInfoAdapter = new ProDetailInfoAdapter(this);

        //使用合适的布局，这里使用LinearLayoutHelper
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Adds a 10dp gap above the product info section and leaves the other three sides at 0.
        helper.setMargin(0, DisplayUtils.dpToPx(10),0,0);
        productInfoAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(productInfoAdapter);
    }

    private void addIntroAdapter() {
        introAdapter = new ProIntroduceAdapter(this);

        //使用合适的布局
        LinearLayoutHelper helper = new LinearLayoutHelper();
        introAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(introAdapter);
    }

    private void addBottomPicAdapter(){
        bottomPicAdapter = new BottomTipsAdapter(this);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Same 10dp top gap, here separating the tips section from the intro above it.
        helper.setMarginTop(DisplayUtils.dpToPx(10));
        bottomPicAdapter.setLayoutHelper(helper);
        delegateAdapter.addAdapter(bottomPicAdapter);
    }

    private void addVideoAdapter() {
        videoAdapter = new VideoBottomLogoAdapter(this);

        SingleLayoutHelper helper = new SingleLayoutHelper();
        videoAdapter.setLayoutHelper(helper);

        // Added last, so the logo row is the final section of the list.
        delegateAdapter.addAdapter(videoAdapter);
    }

    @Override
    public void showLoading() {
        // The presenter calls this before the detail request, and hides it again on a detail
        // success or on any failure message.
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        loadingHelper.hide();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Add-to-cart passes type 1 and buy passes type 2 to goPurchase. The cart icon returns
        // without opening the cart when checkLogin fails.
        switch (v.getId()) {
            case R.id.pro_add_cart_btn://加入购物车
                MobclickAgent.onEvent(this, "pro_detail_add_cart");
                goPurchase(1);
                break;
            case R.id.pro_buy_btn://购买
                MobclickAgent.onEvent(this, "pro_detail_buy");
                goPurchase(2);
                break;
            case R.id.pro_detail_title_cart_layout://购物车图标
                if (!MyApplication.checkLogin(this)) {
                    return;
                }
                CartActivity.start(this);
                break;
            case R.id.pro_title_back_layout:
                finish();
                break;
            case R.id.pro_title_share_layout:
                MobclickAgent.onEvent(this, "pro_detail_share");
                showShareDialog();
                break;
        }
    }

    private void goPurchase(int type) {
        // A failed login check stops here, before anything is locked.
        if (!MyApplication.checkLogin(this)) {
            return;
        }
        // Disabling both buttons and showing the mask keeps a second tap from launching the
        // purchase screen again; onResume reverses all three steps. productId stays null until
        // showProductDetail has run.
        buyBtn.setEnabled(false);
        addCartBtn.setEnabled(false);
        maskLayout.setVisibility(View.VISIBLE);
        PurchaseProductActivity.start(this, proIdList, 0, productId, null, type,"from_detail");
    }

    @Subscribe
    public void onEvent(DataEvent event){
        // Acts only on EVENT_VIDEO events while resumed and only for a logged-in user. The payload
        // must then be a VideoEventBean, and only a click on the view with id coupon_layout opens
        // the coupon popup that showCouponList fills.
        if (event == null || !StringUtils.isEqual(event.type, "EVENT_VIDEO")
                || !isResumed){
            return;
        }
        if (!MyApplication.checkLogin(this)) {
            return;
        }

        VideoEventBean bean = (VideoEventBean) event.data;
        if (bean.getViewId() == R.id.coupon_layout){
            couponManager.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start; on a return from the purchase screen it clears the lock set by
        // goPurchase.
        isResumed = true;

        maskLayout.setVisibility(View.GONE);
        buyBtn.setEnabled(true);
        addCartBtn.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the cart badge only when both codes match and the user is now logged in.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_CODE_LOGIN) {
            if (MyApplication.isUserLoggedIn(this)) {
                ((ProductDetailPresenter) presenter).requestCartCount();
            }
        }
    }

    //显示分享Dialog
    private void showShareDialog() {
        // The popup is built once and then reused; the mask is shown for each display, and the
        // dismiss listener hides it again.
        if (shareDialog == null) {
            shareDialog = new SharePopup(this,recyclerView, shareBean, new SharePopup.DismissListener() {
                @Override
                public void onDismissed() {
                    maskLayout.setVisibility(View.GONE);
                }
            });
            shareDialog.setStatPosition(4);
        }
        maskLayout.setVisibility(View.VISIBLE);
        shareDialog.showPopupWithCoupon(false);
    }

    //商品详情请求实现函数
    @Override
    public void showProductDetail(ProDetailResponseDTO bean) {
        //显示标题......
        headerAdapter.setProduct(bean);

        //商品详情信息......
        productInfoAdapter.setProduct(bean);

        //显示图片......
        picAdapter.setPictures(bean.getPicList());

        //显示购买价格......
        buyBtn.setText("¥" + StringUtils.formatPrice(bean.getPrice()) + "买");

        //获取集合类数据需要的ID
        productId = bean.getId();

        // The bottom bar with the cart and buy buttons is revealed only after the detail has
        // loaded.
        bottomLayout.setVisibility(View.VISIBLE);

        //设置分享内容......
        shareBean.setTitle(bean.getShareTitle());
        shareBean.setContext(bean.getShareContent());
        shareBean.setPicUrl(bean.getPicUrl());
        shareBean.setUrl(bean.getShareUrl());

        // Requires the response to carry a bottom picture, whose URL feeds the tips section.
        bottomPicAdapter.setTips(bean.getBottomPic().getUrl());

        //分页指示器......
        //为分页指示器添加指示点
        if (bean.getPicList() != null && bean.getPicList().size() > 0){
            // Adds one dot per picture with 5dp of padding on each side, and selects only index 0
            // to match currentPage. For example, 3 pictures add three dots with dot 0 selected.
            for (int i =0; i < bean.getPicList().size(); i++){
                ImageView indicator = new ImageView(this);
                indicator.setPadding(DisplayUtils.dpToPx(5),0,DisplayUtils.dpToPx(5),0);
                if (i == 0){
                    indicator.setImageResource(R.drawable.point_selected_);
                }else {
                    indicator.setImageResource(R.drawable.point_normal_);
                }
                indicatorContainer.addView(indicator);
            }
        }

        // The detail text is a JSON array that showIntroduce parses into intro items.
        showIntroduce(bean.getDetail());

        rootLayout.setVisibility(View.VISIBLE);
    }

    //解析商品详情介绍
    private void showIntroduce(String detail){
        // Any parse failure, such as malformed JSON, is caught and ignored, so the intro section
        // keeps whatever it held before.
        try {

            List<ProIntroduceBean> intro = JSON.parseArray(detail, ProIntroduceBean.class);
            introAdapter.setIntros(intro);
        }catch (Exception e){
            // 解析失败时不显示介绍
        }
    }

    //获取优惠券列表
    @Override
    public void showCouponList(VideoCouponListResponseDTO bean) {
        // The total coupon face value goes to the coupon row in the list, and the coupon entries
        // go to the popup that onEvent opens.
        couponAdapter.setPrice(bean.getTotalFaceValue());
        couponManager.showCoupons(bean.getList(),null);
    }

    //获取购物车数量
    @Override
    public void showCartCount(int i) {
        // The badge is hidden for counts of 0 or less. For example, 3 shows "3", while 0 hides the
        // badge even though its text is still set to "0".
        titleCartNum.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
        titleCartNum.setText("" + i);
    }

    /**
     * Launches this screen for the given product id, which initData reads back under PRO_ID_EXTRA.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent();
        starter.setClass(context, ProductDetailActivity.class);
        starter.putExtra(PRO_ID_EXTRA, id);
        context.startActivity(starter);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset equals 48dp minus the bar's height only when the AppBarLayout is collapsed as
        // far as it goes, leaving 48dp. For example, with a 300px bar and 48dp = 144px, only
        // offset -156 gives the white title bar with grey icons. Every other offset, including
        // partial scrolls, restores the transparent bar with white icons and visible icon
        // backgrounds.
        if (DisplayUtils.dpToPx(48) - appBarLayout.getHeight() == i) {
            //完全显示
            titleBar.setBackgroundColor(getResources().getColor(R.color.white));
            titleBackBg.setVisibility(View.INVISIBLE);
            titleCartBg.setVisibility(View.INVISIBLE);
            titleShareBg.setVisibility(View.INVISIBLE);
            titleBackIcon.setImageResource(R.drawable.grey_big_left_arrow);
            titleCartIcon.setImageResource(R.drawable.iv_shop);
            titleShareIcon.setImageResource(R.drawable.iv_share);
        } else {
            //完全影藏
            titleBackBg.setVisibility(View.VISIBLE);
            titleCartBg.setVisibility(View.VISIBLE);
            titleShareBg.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            titleBackIcon.setImageResource(R.drawable.back_white);
            titleCartIcon.setImageResource(R.drawable.iv_cart_white);
            titleShareIcon.setImageResource(R.drawable.iv_share_white);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the selection from dot currentPage to dot position. For example, going from page 0
        // to 2 resets dot 0 and highlights dot 2. This relies on the container holding a dot for
        // every page.
        if (currentPage != position){
            ImageView lastImage = (ImageView) indicatorContainer.getChildAt(currentPage);
            ImageView currentImage = (ImageView) indicatorContainer.getChildAt(position);
            lastImage.setImageResource(R.drawable.point_normal_);
            currentImage.setImageResource(R.drawable.point_selected_);
            currentPage = position;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
