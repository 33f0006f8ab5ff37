/*
 * Shows recommended items in a pull-to-refresh list, two per row, beneath a header with two menu
 * sections and a two-tab switch. A refresh sends three requests at once: the top menu, the grid
 * menu and the first product page. Each response is parked in a field, and bindHeaderIfReady binds
 * the header and the products together only once all three have arrived. Load-more and tab changes
 * send only the product request, and their results go straight to appendProducts. The fields
 * queryType, startRow and startTime carry the paging state between requests.
 */
package com.beldador.nothing.activity.index.unused;

import android.content.Intent;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.unused.adapter.RecommendProdAdapter;
import com.beldador.nothing.activity.index.unused.header.ShopIndexHeader;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.FindRecommendRequestDTO;
import com.beldador.nothing.module.model.dto.request.SysMenuRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommentProdResponse;
import com.beldador.nothing.module.model.dto.response.SysMenuResponse;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.view.SharePopup;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

public class UserMatchShopIndexActivity extends BaseFragmentActivity implements XListView.XListViewListener{

    // 名字标识
    public static final String EXTRA_NAME_FLAG = "name_flag";

    XListView listView;
    ShopIndexHeader header;
    RecommendProdAdapter productAdapter;

    /**
     * Query type sent with every product request: 1 for tab 0 and 2 for any other tab, as set in
     * onTabSelected.
     */
    int queryType = 1;
    /**
     * Number of items already in the adapter, sent as the start row of the next page; onRefresh
     * and onTabSelected reset it to 0.
     */
    int startRow;
    /**
     * Null marks the next product response as a first page, so appendProducts clears the list
     * before adding; after that it holds the first time taken from the last response.
     */
    String startTime;

    SharePopup activityResultHelper;
    private String nameFlag;

    /**
     * Three slots filled by the three refresh responses, in whatever order they arrive;
     * bindHeaderIfReady does nothing until all three are non-null.
     */
    private SysMenuResponse topMenu;
    private SysMenuResponse gridMenu;
    private FindRecommentProdResponse pendingProducts;

    /**
     * Set by onRefresh and cleared in bindHeaderIfReady; while it is true, product responses are
     * parked in pendingProducts so the header and the list change together.
     */
    boolean refreshing = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_shop_index);
        listView = (XListView) findViewById(R.id.xlv_list);

        readIntentExtras();

        setupActionBar();

        header = new ShopIndexHeader(this);
        listView.addHeaderView(header.headView);
        // Stays hidden until the first complete refresh shows it in bindHeaderIfReady.
        header.headView.setVisibility(View.GONE);
        productAdapter = new RecommendProdAdapter(this);
        listView.setAdapter(productAdapter);

        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports a next page in appendProducts.
        listView.setPullLoadEnable(false);
        listView.startRefresh();

        // attach listener
        header.setTabListener(new ShopIndexHeader.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int tabIndex) {
                // The outer-class qualifier is needed here: an unqualified onTabSelected(int)
                // would resolve to this listener's own method and call itself.
                UserMatchShopIndexActivity.this.onTabSelected(tabIndex);

                // show loading
                showLoading();

                // request products
                requestProducts();
            }
        });
    }

    private void bindHeaderIfReady() {
        // Any response still missing means another request is in flight; the last of the three to
        // arrive performs the bind.
        if(topMenu == null || gridMenu == null || pendingProducts == null) return;

        // Cleared first so that later product responses from load-more or a tab switch are
        // appended directly.
        refreshing = false;

        // bind menu
        header.bindGrid(topMenu);
        header.bindShops(gridMenu);

        // append products
        appendProducts(pendingProducts);

        header.headView.setVisibility(View.VISIBLE);
        stopRefreshAndLoad();

        // Emptying the slots makes the next refresh wait for three fresh responses rather than
        // bind with stale ones.
        topMenu = null;
        gridMenu = null;
        pendingProducts = null;
    }

    private void onTabSelected(int tabIndex) {
        if (tabIndex == 0) {
            queryType = 1;
            MobclickAgent.onEvent(this,"Blogger_Products_New_Tab");
        } else {
            queryType = 2;
            MobclickAgent.onEvent(this,"Blogger_Products_Hot_Tab");
        }
        // Resetting the cursor makes the next request fetch the first page of the chosen list, and
        // makes appendProducts clear the items of the old tab.
        startRow = 0;
        startTime = null;
    }

    /**
     * 顶部菜单
     */
    private void requestTopMenu() {
        SysMenuRequestDTO dto = new SysMenuRequestDTO();
        // Type 3 supplies the menu passed to bindGrid; the type 4 request below, limited to 6
        // entries with paging on, supplies the one passed to bindShops.
        dto.setMenuType(3);
        HttpHelper.request(activity, ServerConfig.menuListUrl, dto, new HttpHelper.ResponseHandler<SysMenuResponse>() {
            @Override
            public void onSuccess(SysMenuResponse response) {
                topMenu = response;
                bindHeaderIfReady();
            }
        });
    }

    private void requestGridMenu() {
        SysMenuRequestDTO dto = new SysMenuRequestDTO();
        dto.setMenuType(4);
        dto.setLimit(6);
        dto.setPage(true);
        HttpHelper.request(activity, ServerConfig.menuListUrl, dto, new HttpHelper.ResponseHandler<SysMenuResponse>() {
            @Override
            public void onSuccess(SysMenuResponse response) {
                gridMenu = response;
                bindHeaderIfReady();
            }
        });
    }

    private void requestProducts() {
        FindRecommendRequestDTO dto = new FindRecommendRequestDTO();
        dto.setQueryType(queryType);
        dto.setStartRow(startRow);
        dto.setStartTime(startTime);
        HttpHelper.request(activity, ServerConfig.recommendProdByTypeUrl, dto, new HttpHelper.ResponseHandler<FindRecommentProdResponse>() {
            @Override
            public void onSuccess(FindRecommentProdResponse response) {
                // During a refresh the product page waits for both menus; otherwise it is a
                // load-more or tab result and is appended at once.
                if(refreshing) {
                    pendingProducts = response;
                    bindHeaderIfReady();
                } else {
                    appendProducts(response);
                }
            }

            @Override
            public void onFinish() {
                // Stops the load-more footer and hides the loading shown on a tab change; the
                // pull-refresh indicator is stopped only in bindHeaderIfReady.
                listView.stopLoadMore();
                dismissLoading();
            }
        });
    }

    private void appendProducts(FindRecommentProdResponse response) {
        // An empty startTime means a first page, so the old items are dropped before the new ones
        // are added.
        if(StringUtils.isEmpty(startTime)) {
            productAdapter.getDataList().clear();
        }
        listView.setPullLoadEnable(response.isHasNextPage());
        // Every response overwrites startTime, so the next page request carries the first time of
        // the latest response.
        startTime = response.getFirstTime();
        productAdapter.getDataList().addAll(response.getList());
        productAdapter.notifyDataSetChanged();
        // Example: a first page of 20 items sets startRow to 20, and a second page of 20 then sets
        // it to 40.
        startRow = productAdapter.getDataList().size();
    }

    private void setupActionBar() {
        TitleBar titleBar = new TitleBar(activity, R.id.action_bar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if(StringUtils.isEmpty(nameFlag)){
            titleBar.getTitleView().setText("博主都在穿");
        }else{
            titleBar.getTitleView().setText(""+nameFlag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the share helper only when a share popup has been assigned.
        if(activityResultHelper != null) {
            activityResultHelper.getShareHelper().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance held for this activity.
        UMShareAPI.get(this).release();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        nameFlag = intent.getStringExtra(EXTRA_NAME_FLAG);
    }

    @Override
    public void onRefresh() {
        // The flag is raised before the requests go out, so the product response is parked even if
        // it is the first to arrive.
        refreshing = true;
        startRow = 0;
        startTime = null;
        requestTopMenu();
        requestGridMenu();
        requestProducts();
    }

    @Override
    public void onLoadMore() {
        // Reuses the current cursor; refreshing is false by this point, so the page is appended
        // directly.
        requestProducts();
    }

    private void stopRefreshAndLoad() {
        if(listView!=null){
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

}
