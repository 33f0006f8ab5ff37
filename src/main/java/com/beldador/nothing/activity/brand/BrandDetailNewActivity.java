/*
 * Shows one brand's page: a product list whose header carries the brand's logo, name, follower
 * count, a follow toggle and a horizontal strip of looks. initView builds the header and list and
 * reads brandId and brandName from the intent, then initData creates the paging request and calls
 * loadBrandInfo. Only a status "1" reply to loadBrandInfo starts loadRecommendProducts and
 * loadBrandProducts, so a failed brand lookup leaves both lists empty. Product paging state lives
 * in productRequest: updatePagination writes the server's first time and the adapter's row count
 * into it, and onLoadMore sends it again for the next page. The follow button changes its look
 * before the server replies, and followInProgress ignores further taps until the request finishes.
 */
package com.beldador.nothing.activity.brand;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.adapter.BrandLookAdapter;
import com.beldador.nothing.activity.index.grass.adapter.ProductAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindProductListByBrandRequestDTO;
import com.beldador.nothing.module.model.dto.request.FollowBrandRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetBrandRequestDTO;
import com.beldador.nothing.module.model.dto.response.BaseListResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindProductListByBrandResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommentProdResponse;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class BrandDetailNewActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener {

    public static final String COLOR_ID = "colorId";

    public static final String CATEGORY_ID = "categoryId";

    TitleBar titleBar;

    XListView listView;

    ProductAdapter productAdapter;

    View headerView;

    String brandId;

    String brandName;

    FindProductListByBrandRequestDTO productRequest;

    ImageView brandLogo;

    TextView moreButton;

    TextView brandNameView;

    ImageView moreIcon;

    TextView followButton;

    RelativeLayout productTab;

    RelativeLayout masterTab;

    View productTabCutline;

    RecyclerView looksRecycler;

    LinearLayout looksLayout;

    BrandLookAdapter looksAdapter;

    /**
     * Set by loadBrandInfo and null until then; the follow handlers update its follow flag and
     * user count in place, so the header and the title reflect this object.
     */
    Brand brand;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_brand_detail_new);
        titleBar = new TitleBar(this, R.id.activity_brand_detail_new_title_bar);
        titleBar.getBackButton().setVisibility(View.VISIBLE);
        titleBar.getRightTextView().setVisibility(View.VISIBLE);
        listView = (XListView)findViewById(R.id.xlv_list);
        // Missing extras become empty strings here, so the brand id is in place before any request
        // copies it.
        readIntentExtras();
        headerView = View.inflate(this, R.layout.headerview_brand_detail, null);
        brandLogo = (ImageView) headerView.findViewById(R.id.activity_brand_detail_product_imangeview);
        followButton = (TextView) headerView.findViewById(R.id.activity_brand_detail_follow);
        brandNameView = (TextView) headerView.findViewById(R.id.activity_brand_detail_product_name);
        moreButton = (TextView) headerView.findViewById(R.id.activity_brand_detail_brand_product_more);
        looksRecycler = (RecyclerView) headerView.findViewById(R.id.rv_brand_looks);
        moreIcon = (ImageView) headerView.findViewById(R.id.activity_brand_detail_brand_product_more_iv);
        productTab = (RelativeLayout) headerView.findViewById(R.id.headerview_brand_detail_product_tab);
        masterTab = (RelativeLayout) headerView.findViewById(R.id.headerview_brand_detail_master_tab);
        productTabCutline = headerView.findViewById(R.id.headerview_brand_detail_product_tab_cutline);
        looksLayout = (LinearLayout) headerView.findViewById(R.id.ll_brand_looks);

        moreButton.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        looksRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        looksAdapter = new BrandLookAdapter(this);

        looksRecycler.setAdapter(looksAdapter);

        // The header is the list's first row, so the brand details and looks strip scroll away
        // with the products.
        listView.addHeaderView(headerView);
        productAdapter = new ProductAdapter(this);
        listView.setAdapter(productAdapter);
        // Pull-to-refresh is off, which is why onRefresh is empty; only pull-up paging is active,
        // handled by onLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        // The refresh header can be absent, so it is restyled only when the list exposes one.
        if(null != listView.refreshHeader){
            listView.refreshHeader.findViewById(R.id.ll_root_head).setBackgroundResource(R.color.black);
        }

    }

    @Override
    protected void initData() {
        // This one request object is kept for the activity's life and reused for every page;
        // loadBrandProducts clears the list while its startTime is empty, and updatePagination
        // fills it after each reply.
        productRequest = new FindProductListByBrandRequestDTO();
        productRequest.setBrandId(brandId);

        loadBrandInfo();
    }

    /**
     * Uses its own unpaged request rather than productRequest. Results are appended to the looks
     * adapter, and the strip is shown only for a non-empty list; a null or empty reply, or a
     * failure, hides it.
     */
    private void loadRecommendProducts(){
        FindProductListByBrandRequestDTO request = new FindProductListByBrandRequestDTO();
        request.setBrandId(brandId);
        HttpHelper.request(activity, ServerConfig.brandMatchListUrl, request, new HttpHelper.ResponseHandler<FindRecommentProdResponse>() {
            @Override
            public void onSuccess(FindRecommentProdResponse response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {//有品牌LOOK
                    looksLayout.setVisibility(View.VISIBLE);
                    looksAdapter.getItems().addAll(response.getList());
                    looksAdapter.notifyDataSetChanged();
                } else {//没有品牌LOOK
                    looksLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                looksLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The brand lookup must finish before anything else loads, because both list requests start
     * from inside its status "1" branch.
     */
    private void loadBrandInfo(){
        GetBrandRequestDTO getBrandRequestDTO = new GetBrandRequestDTO();
        getBrandRequestDTO.setId(brandId);
        HttpUtils.postEntitySimple(activity, ServerConfig.brandDetailUrl, HttpUtils.toJsonEntity(getBrandRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String msg, String data) {
                if (status.equals("1")) {
                    brand = JSON.parseObject(data, Brand.class);
                    // Both list loads start on any status "1" reply, even when parsing yields a
                    // null brand and the header stays blank.
                    loadRecommendProducts();
                    loadBrandProducts();
                    if (brand != null) {
                        brandName = brand.getName();
                        titleBar.getTitleView().setText(brand.getName());
                        // The right title text is the follower count followed by the follower
                        // label, rebuilt from brand.getUserCount() whenever a follow request
                        // succeeds.
                        titleBar.getRightTextView().setText(brand.getUserCount() + "粉丝");
                        ImageLoaderHelper.displayOriginal(brand.getLogo(), brandLogo);
                        brandNameView.setText(brand.getName());

                        // Sets the button's starting look from the server's follow flag; the click
                        // handler below flips it.
                        if (!brand.isIsAtten()) {
                            followButton.setBackgroundResource(R.drawable.bg_btn_attention);
                            followButton.setTextColor(resolveColor(R.color.C8));
                            followButton.setText("关注");
                        } else {
                            followButton.setBackgroundResource(R.drawable.bg_btn_cancel_attention);
                            followButton.setTextColor(resolveColor(R.color.white));
                            followButton.setText("已关注");
                        }
                        followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps do nothing while not logged in or while a follow or
                                // unfollow request is still pending.
                                if (MyApplication.checkLogin(activity) && !followInProgress) {
                                    if (brand.isIsAtten()) {// 已关注
                                        FollowBrandRequestDTO request = new FollowBrandRequestDTO();
                                        request.setId(brand.getId());
                                        // The button takes the unfollowed look at once; the
                                        // brand's flag and count change only when the server
                                        // answers with status "1".
                                        followButton.setBackgroundResource(R.drawable.bg_btn_attention);
                                        followButton.setTextColor(resolveColor(R.color.C8));
                                        followButton.setText("关注");
                                        followInProgress = true;
                                        HttpUtils.postEntity(activity, ServerConfig.cancelBrandAttentionUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
                                                    @Override
                                                    public void onSuccess(String status, String msg, String data) {
                                                        if (status.equals("1")) {
                                                            brand.setIsAtten(false);
                                                            ToastUtils.showDefaultMessage("取消关注成功");
                                                            // Keeps the count in step without reloading: with
                                                            // 120 followers a successful unfollow stores 119 and
                                                            // the title reads 119 plus the label.
                                                            brand.setUserCount(brand.getUserCount() - 1);
                                                            titleBar.getRightTextView().setText(brand.getUserCount() + "粉丝");

                                                        } else {
                                                            ToastUtils.showDefaultMessage("取消关注失败");
                                                        }
                                                    }
                                                }, new HttpUtils.FinishCallback() {
                                                    @Override
                                                    public void onFinish() {
                                                        // Clearing the flag here lets the next tap through
                                                        // once this request has ended.
                                                        followInProgress = false;
                                                    }
                                                }
                                        );


                                    } else {
                                        // Follow path: the same steps as the unfollow branch, with
                                        // the followed look, the attention URL and the count
                                        // raised by one.
                                        if (!brand.isIsAtten()) {// 未关注
                                            FollowBrandRequestDTO request = new FollowBrandRequestDTO();
                                            request.setId(brand.getId());
                                            followButton.setBackgroundResource(R.drawable.bg_btn_cancel_attention);
                                            followButton.setTextColor(resolveColor(R.color.white));
                                            followButton.setText("已关注");
                                            followInProgress = true;
                                            HttpUtils.postEntity(activity, ServerConfig.brandAttentionUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {

                                                        @Override
                                                        public void onSuccess(String status, String msg, String data) {
                                                            if (status.equals("1")) {
                                                                brand.setIsAtten(true);
                                                                ToastUtils.showDefaultMessage("关注成功");
                                                                brand.setUserCount(brand.getUserCount() + 1);
                                                                titleBar.getRightTextView().setText(brand.getUserCount() + "粉丝");

                                                            } else {
                                                                ToastUtils.showDefaultMessage("关注失败");
                                                            }
                                                        }
                                                    }, new HttpUtils.FinishCallback() {
                                                        @Override
                                                        public void onFinish() {
                                                            followInProgress = false;
                                                        }
                                                    }
                                            );
                                        }
                                    }


                                } else {
                                    return;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Serves both the first page and every load-more, sending productRequest with whatever
     * startTime and startRow the last reply left in it.
     */
    private void loadBrandProducts() {
        HttpHelper.request(this, ServerConfig.brandProductListUrl, productRequest, new HttpHelper.ResponseHandler<FindProductListByBrandResponseDTO>() {
            @Override
            public void onSuccess(FindProductListByBrandResponseDTO response) {

                // False for a null reply, a null list or an empty list.
                boolean hasProducts = !(response == null || response.getList() == null || response.getList().size()
                        <= 0);

                // The tab's visibility follows the reply just received, shown only when it carried
                // products.
                masterTab.setVisibility(hasProducts ? View.VISIBLE : View.GONE);

                // An empty startTime marks the first page, so old rows are dropped before adding;
                // later pages are appended.
                if (StringUtils.isEmpty(productRequest.getStartTime())) {
                    productAdapter.getDataList().clear();
                }

                if (hasProducts) {
                    productAdapter.getDataList().addAll(response.getList());
                }
                productAdapter.notifyDataSetChanged();
                updatePagination(response);

            }
        });
    }

    /**
     * Prepares the next page request. After a first page of 20 items, startRow becomes 20 and
     * startTime takes the reply's first time, so the next call continues from row 20. A null reply
     * returns before any of this, leaving the request and the list's loading state unchanged.
     */
    protected void updatePagination(BaseListResponseDTO response) {
        if (response == null) {
            return;
        }

        productRequest.setStartTime(response.getFirstTime());

        productRequest.setStartRow(productAdapter.getDataList().size());

        // The server's hasNextPage decides whether pull-up paging stays available.
        listView.setPullLoadEnable(response.hasNextPage);

        stopRefresh();
    }


    /**
     * Both values fall back to empty strings, so later code never sees null for them.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        brandName = intent.getStringExtra("intent_key_brand_name");
        brandName = brandName == null ? "" : brandName;
        brandId = intent.getStringExtra("intent_key_brand_id");
        brandId = brandId == null ? "" : brandId;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Ends both the refresh and the load-more indicators, skipped while the list view is not yet
     * bound.
     */
    protected void stopRefresh() {
        if (null != listView) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page using the paging values stored by updatePagination.
        loadBrandProducts();
    }

    @Override
    public void onClick(View v) {
        // The text and the icon beside it share one action.
        switch (v.getId()) {
            case R.id.activity_brand_detail_brand_product_more:
            case R.id.activity_brand_detail_brand_product_more_iv:
                openMoreMatches();
                break;
        }
    }

    /**
     * Records an analytics event and opens the full look list, passing the brand id and name under
     * the same extra keys BrandMatchListActivity reads.
     */
    private void openMoreMatches() {
        MobclickAgent.onEvent(activity, "brand_details_item_more");
        Intent intent = new Intent(activity, BrandMatchListActivity.class);
        intent.putExtra("intent_key_brand_id", brandId);
        intent.putExtra("intent_key_brand_name", brandName);
        startActivity(intent);
    }


    // Blocks further follow clicks while a follow request is pending
    private boolean followInProgress = false;

}
