/*
 * Bottom-sheet screen, started for a result with a list of product IDs, that lets the user pick
 * options for one product and either add it to the cart or go straight to settlement. initData
 * reads the intent extras and asks the presenter for the product list; showProductList then builds
 * one ConditionFragment per product in the ViewPager, with TabTitleLayout following the pages.
 * currentIndex, kept up to date by the pager callbacks, picks the fragment that builds the request
 * for add-to-cart and buy. The cart badge is refreshed after a successful add and after returning
 * from a child screen. The activity is registered on EventBus from initData until onDestroy, and
 * onEvent keeps the latest video payload for settlement.
 */
package com.beldador.nothing.version2.instation.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.instation.cart.CartActivity;
import com.beldador.nothing.version2.instation.purchase.selection.ProductListAdapter;
import com.beldador.nothing.version2.instation.purchase.selection.ProductPagerAdapter;
import com.beldador.nothing.version2.instation.settle.SettleActivity;
import com.beldador.nothing.widget.slidetab.indicator.ThinLineIndicator;
import com.beldador.nothing.widget.slidetab.listener.OnIndicatorClickListener;
import com.beldador.nothing.widget.slidetab.widget.TabTitleLayout;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.AddCartRequestDTO;
import com.taltato.common.module.request.CloseOrderRequestDTO;
import com.taltato.common.module.request.VideoProListRequestDTO;
import com.taltato.common.module.response.VideoProListResponseDTO;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 商品加入购物车activity
 */
public class PurchaseProductActivity extends BaseMVPActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PurchaseContract.PurchaseView, OnIndicatorClickListener {
    public static final String FROM_VIDEO = "from_video";
    public static final String FROM_ARTICLE = "from_article";
    public static final String FROM_DETAIL = "from_detail";

    public static final int SHOW_TYPE_MULTI = 0;
    public static final int SHOW_TYPE_ADD_CART = 1;
    public static final int SHOW_TYPE_CONFIRM = 2;

    /**
     * Used by start for startActivityForResult, and accepted again in onActivityResult when a
     * child screen returns.
     */
    public static final int REQUEST_CODE_PURCHASE = 0x7B;   // 123
    /**
     * finish always sets this result, so a caller sees it whichever way the sheet was closed.
     */
    public static final int RESULT_CODE_CLOSE = 0x1C8;

    private static final String KEY_PRO_LIST = "INTENT_PRO_LIST"; // 商品列表
    private static final String KEY_CURRENT_PAGE = "INTENT_CURRENT_PAGE"; // 当前选择商品
    private static final String KEY_VIDEO_ID = "INTENT_VIDEO_ID"; // 视频ID
    private static final String KEY_PID = "INTENT_PID";
    private static final String KEY_SHOW_TYPE = "SHOW_TYPE"; // show type
    private static final String KEY_FROM_SOURCE = "INTENT_FROM_SOURCE";

    /**
     * currentPage is the page requested through the intent and is only used for the first
     * setCurrentItem; currentIndex is the page shown now and chooses the fragment for add and buy.
     */
    private int currentPage = 0; // 默认为第一个
    private int currentIndex = 0; // 默认为第一个
    /**
     * Decides which bottom layout updateShowType shows and what singleProBottomBtn does in
     * onClick.
     */
    private int showType = SHOW_TYPE_MULTI; // 默认为第一个

    private TextView cancelBtn;
    private TabTitleLayout tabTitleLayout; // tab
    private ViewPager conditionViewPager; // view page
    private TextView productCountText; // 商品数量
    private Button addToCartBtn, buyBtn, singleProBottomBtn; // 添加到购物车
    private RelativeLayout shopLayout, purchaseContentLayout; // 购物车,弹出内容布局
    private LinearLayout multiProBottomLayout; // 多个商品底部布局

    private ProductPagerAdapter conditionAdapter; // view page adapter
    private ProductListAdapter tabAdapter;
    private ThinLineIndicator indicatorStrategy; // 下标样式
    private String videoId, pid;
    /**
     * eventVideoData holds the latest "EVENT_VIDEO" payload, taken only while resumed, and is
     * passed on to SettleActivity; fromSource picks the analytics event in trackBuyEvent.
     */
    private String eventVideoData, fromSource;
    /**
     * firstScroll makes the first onPageScrolled set currentIndex and refresh the fragment exactly
     * once; later changes come through onPageSelected.
     */
    private boolean firstScroll = true;
    /**
     * Toggled by onResume and onPause; onEvent only stores payloads while this is true.
     */
    private boolean isResumed = true;

    /**
     * start current activity
     *
     * @param activity    activity
     * @param productList product list
     * @param currentPage current page
     */
    public static void start(Activity activity, ArrayList<String> productList, int currentPage, String videoId, String pid, int showType, String fromSource) {
        // Every argument becomes an extra read back in initData; for example, showType
        // SHOW_TYPE_CONFIRM gives a single "confirm" button that goes to settlement. The enter
        // animation slides the sheet in from below.
        Intent intent = new Intent();
        intent.setClass(activity, PurchaseProductActivity.class);
        intent.putStringArrayListExtra(KEY_PRO_LIST, productList);
        intent.putExtra(KEY_CURRENT_PAGE, currentPage);
        intent.putExtra(KEY_VIDEO_ID, videoId);
        intent.putExtra(KEY_PID, pid);
        intent.putExtra(KEY_FROM_SOURCE, fromSource);
        intent.putExtra(KEY_SHOW_TYPE, showType);
        activity.startActivityForResult(intent, REQUEST_CODE_PURCHASE);
        activity.overridePendingTransition(R.anim.in_from_down, R.anim.out_from_bottom);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        // The activity casts presenter back to PurchasePresenterImpl wherever it calls purchase
        // methods, so the object returned here must keep that type.
        return newPresenter();
    }

    public PurchasePresenterImpl newPresenter() {
        return new PurchasePresenterImpl(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_purchse_product);
    }

    @Override
    public void initViews() {
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        tabTitleLayout = (TabTitleLayout) findViewById(R.id.tab_title_layout);
        conditionViewPager = (ViewPager) findViewById(R.id.condition_view_page);
        productCountText = (TextView) findViewById(R.id.product_count);
        addToCartBtn = (Button) findViewById(R.id.add_shopping_cart);
        buyBtn = (Button) findViewById(R.id.btn_buy);
        shopLayout = (RelativeLayout) findViewById(R.id.shop_layout);
        singleProBottomBtn = (Button) findViewById(R.id.single_pro_bottom_btn);
        multiProBottomLayout = (LinearLayout) findViewById(R.id.multi_pro_bottom_layout);
        purchaseContentLayout = (RelativeLayout) findViewById(R.id.purchase_content_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must be registered before events can reach onEvent; onDestroy unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        conditionAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        tabAdapter = new ProductListAdapter(this);

        indicatorStrategy = new ThinLineIndicator(this, R.color.black);

        conditionViewPager.setAdapter(conditionAdapter);
        tabTitleLayout.setAdapter(tabAdapter);
        // Ties tab selection to the pager, so a tab tap moves the page and a swipe moves the
        // indicator.
        tabTitleLayout.setUpWithViewPager(conditionViewPager);
        tabTitleLayout.setIndicatorStrategy(indicatorStrategy);
        tabTitleLayout.setOnIndicatorClickListener(this);


        ArrayList<String> proList = getIntent().getStringArrayListExtra(KEY_PRO_LIST);

        // A missing or empty product list shows a toast and closes the sheet with the slide-down
        // animation.
        if (proList == null || proList.size() <= 0) {
            ToastUtils.showMessage("暂无商品列表");
            finish();
            overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
        }

        fromSource = getIntent().getStringExtra(KEY_FROM_SOURCE);
        // A missing extra falls back to SHOW_TYPE_MULTI; updateShowType touches views, so it
        // depends on initViews having run first.
        showType = getIntent().getIntExtra(KEY_SHOW_TYPE, SHOW_TYPE_MULTI);
        updateShowType(this.showType);
        videoId = getIntent().getStringExtra(KEY_VIDEO_ID);
        pid = getIntent().getStringExtra(KEY_PID);
        currentPage = getIntent().getIntExtra(KEY_CURRENT_PAGE, 0);

        VideoProListRequestDTO dto = new VideoProListRequestDTO();
        // The product IDs form the request; the answer arrives later through the presenter in
        // showProductList, or as a toast through showMessage.
        dto.setProdIdList(proList);
        ((PurchasePresenterImpl) presenter).fetchProductList(dto);
    }


    private void updateShowType(int showType) {
        // SHOW_TYPE_MULTI shows the two-button layout for add to cart and buy; the other two types
        // hide it and relabel the single button. Any other value leaves the layout as inflated.
        switch (showType) {
            case SHOW_TYPE_MULTI:
                multiProBottomLayout.setVisibility(View.VISIBLE);
                singleProBottomBtn.setVisibility(View.GONE);
                break;
            case SHOW_TYPE_ADD_CART:
                multiProBottomLayout.setVisibility(View.GONE);
                singleProBottomBtn.setVisibility(View.VISIBLE);
                singleProBottomBtn.setText("加入购物车");
                break;
            case SHOW_TYPE_CONFIRM:
                multiProBottomLayout.setVisibility(View.GONE);
                singleProBottomBtn.setVisibility(View.VISIBLE);
                singleProBottomBtn.setText("确认");
                break;
        }
    }

    @Override
    public void initListeners() {
        cancelBtn.setOnClickListener(this);
        addToCartBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        conditionViewPager.setOnPageChangeListener(this);
        shopLayout.setOnClickListener(this);
        singleProBottomBtn.setOnClickListener(this);
    }

    // **********************************************************************
    // implements mvp contract ========================================================================
    // **********************************************************************
    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    /**
     * 显示商品列表
     *
     * @param productList product list
     */
    @Override
    public void showProductList(ArrayList<VideoProListResponseDTO.ProBean> productList) {
        // Tabs and fragments are built from the same list in the same order, so position i in
        // either refers to productList.get(i).
        tabAdapter.setProducts(productList);

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            fragments.add(ConditionFragment.newInstance(i, true, productList.get(i)));
        }
        conditionAdapter.setFragments(fragments);

        // Jumps to the page the caller asked for. The offscreen limit equals the list size, so no
        // page is destroyed when swiped away and each page keeps its selections.
        conditionViewPager.setCurrentItem(currentPage);
        conditionViewPager.setOffscreenPageLimit(productList.size());

        // The content stays hidden until a list has been loaded.
        purchaseContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddToCartSuccess() {
        // Re-reads the cart count so the badge reflects the added item.
        ToastUtils.showMessage("商品已添加到购物车中!");

        ((PurchasePresenterImpl) presenter).fetchProductCount();
    }

    /**
     * show product count
     *
     * @param count product count
     */
    @Override
    public void showProductCount(int count) {
        // A count of 0 hides the badge; a count of 3 shows it with the text "3".
        if (count == 0) {
            productCountText.setVisibility(View.GONE);
        } else {
            productCountText.setVisibility(View.VISIBLE);
            productCountText.setText(count + "");
        }

    }

    @Subscribe
    public void onEvent(DataEvent event) {
        // Only events of type "EVENT_VIDEO" are used, and their data is cast to String.
        if (event == null || !StringUtils.isEqual(event.type, "EVENT_VIDEO")) {
            return;
        }

        // Events arriving while the screen is paused are ignored, so an older payload is kept.
        if (isResumed) {
            eventVideoData = (String) event.data;
        }
    }

    // **********************************************************************
    // override super method ========================================================================
    // **********************************************************************
    @Override
    public void finish() {
        // Sets the result before finishing, so the caller's onActivityResult receives
        // RESULT_CODE_CLOSE.
        setResult(RESULT_CODE_CLOSE);

        // Default exit animation; cancel and back call overridePendingTransition again after
        // finish with the slide-down variant.
        overridePendingTransition(R.anim.no_move, R.anim.out_from_bottom);
        super.finish();
    }

    // **********************************************************************
    // implements OnClickListener ========================================================================
    // **********************************************************************
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
                break;
            case R.id.add_shopping_cart:
                addToCart(); // 添加到购物车
                break;
            case R.id.btn_buy: // 直接购买
                buyNow();
                break;
            case R.id.shop_layout:
                CartActivity.start(this);
                break;
            case R.id.single_pro_bottom_btn:
                // The single button only acts in the confirm and add-to-cart modes; in
                // SHOW_TYPE_MULTI it is hidden and the two separate buttons are used.
                if (showType == SHOW_TYPE_CONFIRM) {
                    trackBuyEvent();
                    buyNow();
                } else if (showType == SHOW_TYPE_ADD_CART) {
                    addToCart();
                }
                break;
        }
    }

    private void trackBuyEvent() {
        // Maps the caller's source to an analytics event name; an empty or unknown source logs
        // nothing.
        if (StringUtils.isEmpty(fromSource)) {
            return;
        }

        switch (fromSource) {
            case FROM_ARTICLE:
                MobclickAgent.onEvent(this, "article_detail_sure_buy");
                break;
            case FROM_DETAIL:
                MobclickAgent.onEvent(this, "pro_detail_sure_buy");
                break;
            case FROM_VIDEO:
                MobclickAgent.onEvent(this, "video_detail_sure_buy");
                break;
        }
    }

    /**
     * 添加到购物车
     */
    private void addToCart() {
        // Built from the fragment on the current page; a null dto is still passed on, and the
        // presenter answers it with an error toast. outId is filled from videoId, and the
        // presenter refuses the request when it is empty.
        AddCartRequestDTO dto = ((ConditionFragment) conditionAdapter.getItem(currentIndex)).buildAddCartRequest();

        if (dto != null) {
            dto.setPid(pid);
            dto.setOutId(videoId);
        }

        ((PurchasePresenterImpl) presenter).addToCart(dto);
    }

    /**
     * 立即购买
     */
    private void buyNow() {
        // Uses the same current-page fragment as addToCart. The size, colour and stock checks
        // mirror the presenter's, but are done here because this path never reaches the presenter.
        AddCartRequestDTO dto = ((ConditionFragment) conditionAdapter.getItem(currentIndex)).buildAddCartRequest();

        if (dto == null) {
            ToastUtils.showMessage("商品异常");
            return;
        }

        if (StringUtils.isEmpty(dto.getSizeId())) {
            ToastUtils.showMessage("请先选择尺码");
        } else if (StringUtils.isEmpty(dto.getColorId())) {
            ToastUtils.showMessage("请先选择颜色");
        } else if (dto.getNumber() == 0) {
            ToastUtils.showMessage("所选商品库存不足");
        } else {
            // A one-item list holding the chosen colour, size, number and product goes to
            // SettleActivity, together with videoId, pid and the latest video event payload.
            ArrayList<CloseOrderRequestDTO.CartProduct> cartProducts = new ArrayList<>();
            CloseOrderRequestDTO.CartProduct cartProduct = new CloseOrderRequestDTO.CartProduct();

            cartProduct.setColorId(dto.getColorId());
            cartProduct.setNumber(dto.getNumber());
            cartProduct.setSizeId(dto.getSizeId());
            cartProduct.setProdId(dto.getProdId());

            cartProducts.add(cartProduct);
            SettleActivity.start(this, cartProducts, 2, videoId, pid, eventVideoData);
        }
    }

    // **********************************************************************
    // implements indicator event ========================================================================
    // **********************************************************************
    @Override
    public void onTabSelected(int position, View v) {
        // Selected tabs are scaled up and deselected ones scaled back down, so only the current
        // tab stands out.
        ScaleAnimator.scaleUp(v);
    }

    @Override
    public void onTabDeselected(int position, View v) {
        ScaleAnimator.scaleDown(v);
    }

    @Override
    public void onTabReselected(int position, View v) {

    }

    // **********************************************************************
    // override key event ========================================================================
    // **********************************************************************
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
        }

        return super.onKeyDown(keyCode, event);
    }


    // **********************************************************************
    // implements viewPage change event ========================================================================
    // **********************************************************************
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // first scroll
        if (firstScroll) {
            // Cleared at once so this branch runs only on the first scroll callback.
            firstScroll = false;
            this.currentIndex = position;
            updateCurrentFragment();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex equal to the visible page, so add and buy always use the product on
        // screen.
        this.currentIndex = position;

        updateCurrentFragment();
    }

    /**
     * refresh the fragment of the current page
     */
    private void updateCurrentFragment() {
        ((ConditionFragment) conditionAdapter.getItem(currentIndex)).getPriceText();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Lets onEvent store new video payloads again.
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // From here until onResume, onEvent drops incoming payloads.
        isResumed = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes the badge when this screen's own request code or the settle request code comes
        // back with RESULT_OK or RESULT_CODE_CLOSE; other results leave the count unchanged.
        if ((requestCode == REQUEST_CODE_PURCHASE || requestCode == SettleActivity.REQUEST_SETTLE)
                && (resultCode == RESULT_OK || resultCode == RESULT_CODE_CLOSE)) {
            // update cart pro count
            ((PurchasePresenterImpl) presenter).fetchProductCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initData, so no events are delivered after destroy.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
