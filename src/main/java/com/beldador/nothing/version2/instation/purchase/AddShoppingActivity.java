/*
 * Lets the user pick one product out of a list of product ids passed in by the caller and add a
 * chosen variant of it to the cart. start() packs the ids, a starting page, a video id and a pid
 * into the intent, and initData reads them back and asks the presenter to fetch the products. When
 * the presenter calls showProductList, the vertical list and the pager are both filled from the
 * same product list, one ConditionFragment per page, so list row i and page i show the same
 * product. Selecting a row switches the pager, onPageSelected records the visible page, and the
 * cart button asks that page's fragment for a request, stamps pid and video id on it and hands it
 * to the presenter. Every finish reports result code 456 to the caller.
 */
package com.beldador.nothing.version2.instation.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.instation.purchase.selection.ProductPagerAdapter;
import com.beldador.nothing.version2.instation.purchase.selection.ProductSelectAdapter;
import com.beldador.nothing.widget.NoScrollViewPager;
import com.taltato.common.module.request.AddCartRequestDTO;
import com.taltato.common.module.request.VideoProListRequestDTO;
import com.taltato.common.module.response.VideoProListResponseDTO;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddShoppingActivity extends BaseMVPActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, PurchaseContract.PurchaseView, ProductSelectAdapter.SelectionListener {

    private static final String TAG = "AddShoppingActivity";

    /**
     * Intent extra keys written by start() and read back in initData; both sides must use the same
     * constants.
     */
    private static final String INTENT_PRO_LIST = "INTENT_PRO_LIST";
    private static final String INTENT_CURRENT_PAGE = "INTENT_CURRENT_PAGE";
    private static final String INTENT_VIDEO_ID = "INTENT_VIDEO_ID";
    private static final String INTENT_PID = "INTENT_PID";

    private RecyclerView shoppingList;

    private NoScrollViewPager pager;

    private Button addCartButton;

    private ImageView closeButton;

    private ProductSelectAdapter shoppingAdapter;

    private ProductPagerAdapter pagerAdapter;

    private String videoId;

    private String pid;

    /**
     * Page the caller asked to open on; it is applied to the list and pager only once
     * showProductList has the data.
     */
    private int currentPage = 0;

    /**
     * Pager page last reported by onPageSelected; onClick uses it to pick which fragment builds
     * the cart request.
     */
    private int currentPosition = 0;

    @Override
    public MvpContract.Presenter createPresenter() {
        // initData and onClick cast presenter to PurchasePresenterImpl, so this must keep
        // returning that type.
        return newPresenter();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_shopping);
    }

    @Override
    public void initViews() {
        shoppingList = (RecyclerView) findViewById(R.id.shopping_list);
        pager = (NoScrollViewPager) findViewById(R.id.add_shopping_pager);
        addCartButton = (Button) findViewById(R.id.add_shopping_cart_btn);
        closeButton = (ImageView) findViewById(R.id.close_btn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first: it creates shoppingAdapter, which the preselection below already uses.
        initRecyclerAndPager();
        ArrayList<String> proList = getIntent().getStringArrayListExtra(INTENT_PRO_LIST);
        // A missing or empty id list shows a toast and closes with the fade-out animation.
        if (proList == null || proList.size() <= 0) {
            ToastUtils.showMessage("暂无商品列表");
            finish();
            overridePendingTransition(R.anim.no_move, R.anim.out_to_alpha);
        }
        videoId = getIntent().getStringExtra(INTENT_VIDEO_ID);
        pid = getIntent().getStringExtra(INTENT_PID);
        currentPage = getIntent().getIntExtra(INTENT_CURRENT_PAGE, 0);
        // Marks the caller's page in the list before the products load; showProductList selects it
        // again after the items are set.
        shoppingAdapter.setSelectedPosition2(currentPage);
        VideoProListRequestDTO videoProListRequestDTO = new VideoProListRequestDTO();
        videoProListRequestDTO.setProdIdList(proList);
        ((PurchasePresenterImpl) presenter).fetchProductList(videoProListRequestDTO);
    }

    private void initRecyclerAndPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shoppingList.setLayoutManager(layoutManager);
        shoppingAdapter = new ProductSelectAdapter(this);
        shoppingList.setAdapter(shoppingAdapter);
        shoppingAdapter.setListener(this);
        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void initListeners() {
        addCartButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Launches for a result with request code 123; whichever way this activity closes, finish()
     * answers with result code 456.
     */
    public static void start(Activity activity, ArrayList<String> proList, int currentPage, String videoId, String pid) {
        Intent intent = new Intent();
        intent.setClass(activity, AddShoppingActivity.class);
        intent.putStringArrayListExtra(INTENT_PRO_LIST, proList);
        intent.putExtra(INTENT_CURRENT_PAGE, currentPage);
        intent.putExtra(INTENT_VIDEO_ID, videoId);
        intent.putExtra(INTENT_PID, pid);
        activity.startActivityForResult(intent, 123);
        activity.overridePendingTransition(R.anim.in_from_alpha, R.anim.out_to_alpha);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_move, R.anim.out_to_alpha);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Back key, close button and the empty-list path all end here, so the caller gets the same
        // result code on each of them.
        setResult(456);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_shopping_cart_btn:
                // Asks the fragment of the page last reported by onPageSelected to build the
                // request from its chosen color, size and count.
                ConditionFragment conditionFragment = (ConditionFragment) pagerAdapter.getItem(currentPosition);
                AddCartRequestDTO addCartRequestDTO = conditionFragment.buildAddCartRequest();
                if (addCartRequestDTO != null) {
                    // The fragment knows only product, color, size, count and user; pid and video
                    // id come from the launching intent.
                    addCartRequestDTO.setPid(pid);
                    addCartRequestDTO.setOutId(videoId);
                }
                ((PurchasePresenterImpl) presenter).addToCart(addCartRequestDTO);
                break;
            case R.id.close_btn:
                finish();
                overridePendingTransition(R.anim.no_move, R.anim.out_to_alpha);
                break;
        }
    }

    public PurchasePresenterImpl newPresenter() {
        return new PurchasePresenterImpl(this);
    }

    @Override
    public void hideLoading() {
        loadingHelper.hide();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void showProductList(ArrayList<VideoProListResponseDTO.ProBean> list) {
        shoppingAdapter.setItems(list);
        // One fragment per product with its list index as position and isShow false, so the count
        // row in each page is hidden; ConditionFragment.newInstance reuses a cached fragment for
        // the same index.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VideoProListResponseDTO.ProBean proBean = list.get(i);
            ConditionFragment conditionFragment = ConditionFragment.newInstance(i, false, proBean);
            fragments.add(conditionFragment);
        }
        pagerAdapter.setFragments(fragments);
        // Applies the caller's starting page now that the data exists: scroll the list to it,
        // highlight it and show its pager page.
        shoppingList.smoothScrollToPosition(currentPage);
        shoppingAdapter.setSelectedPosition(currentPage);
        pager.setCurrentItem(currentPage);
        // An offscreen limit equal to the product count keeps every page retained, so a color or
        // size chosen on one page is still there after paging away and back.
        pager.setOffscreenPageLimit(list.size());
    }

    @Override
    public void onAddToCartSuccess() {
        ToastUtils.showMessage("商品已添加到购物车中!");
    }

    @Override
    public void showProductCount(int proCount) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSelectedItemClicked(int position, View view) {

    }

    @Override
    public void onItemSelected(int position, View view) {
        // The newly selected row is enlarged and its pager page shown; onItemDeselected shrinks
        // the previous row, so only one row stays enlarged.
        ScaleAnimator.scaleUp(view);
        pager.setCurrentItem(position);
    }

    @Override
    public void onItemDeselected(int position, View view) {
        ScaleAnimator.scaleDown(view);
    }
}
