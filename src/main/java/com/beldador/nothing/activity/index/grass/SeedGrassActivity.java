/*
 * Shows a screen that pairs a recommendation header with a two-column, paged product list, filled
 * by four POST requests sent together. Each refresh clears four result fields and sends the menu,
 * hot-list, product-box and recommendation-list requests. Each callback stores its parsed result,
 * or an empty object on failure, and then calls showContent, which draws only after all four
 * fields are set. Load-more re-sends only the list request and pages with startRow and startTime.
 * The sourceType chosen in the source popup is sent with every request.
 */
package com.beldador.nothing.activity.index.grass;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.grass.adapter.ProductAdapter;
import com.beldador.nothing.activity.index.grass.header.SeedGrassRecommendHeader;
import com.beldador.nothing.activity.search.SearchIndexActivity;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.GetProdBoxListRequestDTO;
import com.beldador.nothing.module.model.dto.request.SeedGrassRequestDTO;
import com.beldador.nothing.module.model.dto.request.SysMenuRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommendSingleSetResponseDTO;
import com.beldador.nothing.module.model.dto.response.SeedGrassListResponseDTO;
import com.beldador.nothing.module.model.dto.response.SysMenuResponse;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.PopupUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.SearchBar;
import com.beldador.nothing.widget.XListView;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles clicks on the back, search and source views, and receives the XListView refresh and
 * load-more callbacks.
 */
public class SeedGrassActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.XListViewListener {
    RelativeLayout backButton;
    RelativeLayout titleCenter;
    LinearLayout comeFromLayout;
    SearchBar titleBar;
    XListView listView;
    TextView comeFromText;
    ProductAdapter productAdapter;
    SeedGrassRecommendHeader headerView;

    /**
     * Set to 0, 1 or 2 by the three source popup entries and read again each time a request body
     * is built.
     */
    public int sourceType = 0;

    /**
     * Offset of the next list page. Zero means the next list response is a first page that waits
     * in showContent; any other value means it is appended straight away.
     */
    private int startRow = 0;
    /**
     * Set while a refresh's four requests are in flight, so a second refresh in that time does not
     * restart them. Cleared in showContent once all four have arrived.
     */
    private boolean requesting = false;
    /**
     * These four slots hold the current refresh's results. Null means that response has not
     * arrived yet. Failures store empty objects, so null never stands for an error.
     */
    FindRecommendSingleSetResponseDTO recommendSet = null;
    SeedGrassListResponseDTO seedHeader = null;
    SysMenuResponse menu = null;
    SeedGrassListResponseDTO seedList = null;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_seed_grass);
        backButton = findViewById(R.id.action_bar_back_bt);
        backButton.setOnClickListener(this);
        titleCenter = findViewById(R.id.rl_title_centen);
        titleCenter.setOnClickListener(this);
        comeFromLayout = findViewById(R.id.ll_come_from);
        comeFromLayout.setOnClickListener(this);
        listView = findViewById(R.id.xlv_list);
        comeFromText = findViewById(R.id.tv_come_from);

        // Must run after titleCenter is found, because the search bar is added into that layout.
        setupTitleBar();

        headerView = new SeedGrassRecommendHeader(this);
        listView.addHeaderView(headerView.view);
        // The event id given here is logged on every product click in this list.
        productAdapter = new ProductAdapter(this, "GrowGrass_recoProduct");
        listView.setAdapter(productAdapter);

        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a first page reports that a next page exists.
        listView.setPullLoadEnable(false);
        // The source popup uses this same call to reload after it changes sourceType.
        listView.autoRefresh();
    }

    @Override
    protected void initData() {

    }

    private void setupTitleBar() {
        titleBar = new SearchBar(this, true);
        titleBar.setHint("搜索单品");
        titleBar.leftView.setVisibility(View.GONE);
        titleCenter.addView(titleBar.rootView);
    }

    // Renders only after all four requests have delivered a result (or a fallback on failure)
    private void showContent() {
        // Each of the four callbacks sets its own slot and then calls here, so only the last
        // response to arrive passes this check and triggers the render.
        if (recommendSet != null && seedHeader != null && menu != null && seedList != null) {
            requesting = false;
            stopRefreshing();
            // Copies the results into final locals so the delayed task draws this round's data
            // even if onRefresh sets the fields back to null within the 300 ms.
            final FindRecommendSingleSetResponseDTO shownSet = recommendSet;
            final SeedGrassListResponseDTO shownHeader = seedHeader;
            final SysMenuResponse shownMenu = menu;
            final SeedGrassListResponseDTO shownList = seedList;
            // Waits 300 ms before binding, then uses runOnUiThread so the view updates run on the
            // UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headerView.bindRecommendBrands(shownSet);
                            headerView.bindMenu(shownMenu);
                            if (shownHeader != null) {
                                headerView.bindHotProducts(shownHeader.getList());
                            }
                            // A first page replaces the adapter contents entirely rather than
                            // adding to them.
                            productAdapter.getDataList().clear();
                            if (shownList.getList() != null) {
                                productAdapter.getDataList().addAll(shownList.getList());
                            }
                            // For example, 5 products show the product title and turn load-more on
                            // or off from hasNextPage. With 0 products the title is hidden and
                            // load-more is turned off.
                            if (productAdapter.getDataList().size() > 0) {
                                headerView.showProductTitle();
                                productAdapter.notifyDataSetChanged();
                                if (shownList.getHasNextPage()) {
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                            } else {
                                headerView.hideProductTitle();
                                listView.setPullLoadEnable(false);
                            }
                        }
                    });
                }
            }, 300);
        }
    }

    /**
     * The firstTime value from the latest list response, sent back with the next page request. A
     * refresh resets it to null, so the first page is requested without it.
     */
    private String startTime;

    private void loadSeedGrass() {
        SeedGrassRequestDTO dto = new SeedGrassRequestDTO();
        dto.setStartTime(startTime);
        dto.setStartRow(startRow);
        dto.setSourceType(sourceType);

        HttpUtils.postEntityWithErrorHandler(activity, ServerConfig.grassRecommendListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                // Only code "1" counts as success. Any other code is handled like a failed
                // request.
                if (code.equals("1")) {
                    // Parsing can give null, for example when data is empty. An empty object takes
                    // its place so the getters below can be called.
                    SeedGrassListResponseDTO dto = JSON.parseObject(data, SeedGrassListResponseDTO.class);
                    if (dto == null) {
                        dto = new SeedGrassListResponseDTO();
                    }
                    // Updated from every successful page, later pages included.
                    startTime = dto.getFirstTime();
                    if (startRow == 0) {
                        seedList = dto;
                        if (seedList == null) {
                            seedList = new SeedGrassListResponseDTO();
                        }
                        showContent();
                    } else {
                        // A later page skips showContent and is appended to the current list at
                        // once.
                        stopRefreshing();
                        if (dto.getList() != null) {
                            productAdapter.getDataList().addAll(dto.getList());
                        }
                        if (productAdapter.getDataList().size() > 0) {
                            headerView.showProductTitle();
                        } else {
                            headerView.hideProductTitle();
                        }
                        productAdapter.notifyDataSetChanged();
                        if (dto.getHasNextPage()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                    // For example, a first page of 20 products sets this to 20, and a second page
                    // of 20 sets it to 40. A failed page leaves it unchanged, so the next
                    // load-more asks for the same rows again.
                    startRow = productAdapter.getDataList().size();
                } else if (startRow == 0) {
                    seedList = new SeedGrassListResponseDTO();
                    showContent();
                } else {
                    stopRefreshing();
                }

            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                // A network failure follows the same rule: on a first page it completes the
                // refresh with an empty list, otherwise it only stops the loading indicators.
                if (startRow == 0) {
                    seedList = new SeedGrassListResponseDTO();
                    showContent();
                } else {
                    stopRefreshing();
                }
            }
        });
    }


    private void loadRecommendSet() {
        GetProdBoxListRequestDTO dto = new GetProdBoxListRequestDTO();
        dto.setBoxType(2);
        dto.setSourceType(sourceType);
        HttpUtils.postEntityWithErrorHandler(activity, ServerConfig.prodBoxListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                // The slot is filled with an empty object first, so a code other than "1" or a
                // null parse still counts as an answer.
                recommendSet = new FindRecommendSingleSetResponseDTO();
                if (code.equals("1")) {
                    FindRecommendSingleSetResponseDTO parsed = JSON.parseObject(data, FindRecommendSingleSetResponseDTO.class);
                    if (parsed != null) {
                        recommendSet = parsed;
                    }
                }
                showContent();
            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                recommendSet = new FindRecommendSingleSetResponseDTO();
                showContent();
            }
        });
    }

    private void loadSeedHeader() {
        SeedGrassRequestDTO dto = new SeedGrassRequestDTO();
        dto.setSourceType(sourceType);
        HttpUtils.postEntityWithErrorHandler(activity, ServerConfig.grassHotListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                // Same pattern as the other requests: an empty default, replaced only by a
                // successful, non-null parse.
                seedHeader = new SeedGrassListResponseDTO();
                if (code.equals("1")) {
                    SeedGrassListResponseDTO parsed = JSON.parseObject(data, SeedGrassListResponseDTO.class);
                    if (parsed != null) {
                        seedHeader = parsed;
                    }
                }
                showContent();
            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                seedHeader = new SeedGrassListResponseDTO();
                showContent();
            }
        });

    }

    private void loadMenu() {
        SysMenuRequestDTO dto = new SysMenuRequestDTO();
        dto.setMenuType(2);
        dto.setSourceType(sourceType);
        HttpUtils.postEntityWithErrorHandler(activity, ServerConfig.menuListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                // Same pattern again: an empty default, replaced only by a successful, non-null
                // parse.
                menu = new SysMenuResponse();
                if (code.equals("1")) {
                    SysMenuResponse parsed = JSON.parseObject(data, SysMenuResponse.class);
                    if (parsed != null) {
                        menu = parsed;
                    }
                }
                showContent();
            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                menu = new SysMenuResponse();
                showContent();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back_bt:
                finish();
                break;
            case R.id.ll_come_from:
                // The three labels match sourceType 0, 1 and 2 in order. Each entry logs an event,
                // scrolls to the top, sets the type, reloads and updates the label.
                PopupUtil.showLoginListPopup(activity, new String[]{"全部", "海淘", "淘宝"}, new PopupUtil.PopupAction[]{
                        new PopupUtil.PopupAction() {
                            @Override
                            public void perform() {
                                MobclickAgent.onEvent(activity, "GrowGrass_source_all");
                                // Scrolls back to the top so the reloaded list is shown from its
                                // start.
                                listView.setSelection(0);
                                sourceType = 0;
                                // The new sourceType takes effect here because each load method
                                // reads the field when it builds its request.
                                listView.autoRefresh();
                                comeFromText.setText("全部");
                            }
                        },
                        new PopupUtil.PopupAction() {
                            @Override
                            public void perform() {
                                MobclickAgent.onEvent(activity, "GrowGrass_source_haitao");
                                listView.setSelection(0);
                                sourceType = 1;
                                listView.autoRefresh();
                                comeFromText.setText("海淘");
                            }
                        },
                        new PopupUtil.PopupAction() {
                            @Override
                            public void perform() {
                                MobclickAgent.onEvent(activity, "GrowGrass_source_taobao");
                                listView.setSelection(0);
                                sourceType = 2;
                                listView.autoRefresh();
                                comeFromText.setText("淘宝");
                            }
                        }
                });
                break;
            case R.id.rl_title_centen:
                MobclickAgent.onEvent(activity, "GrowGrass_search");
                // Opens the search screen with KEY_SEARCH_PRO set to true.
                Intent intent = new Intent(SeedGrassActivity.this, SearchIndexActivity.class);
                intent.putExtra(IntentKeys.KEY_SEARCH_PRO, true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Stops both the refresh and the load-more indicators, because callers may be ending either
     * kind of load.
     */
    private void stopRefreshing() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Paging is reset before the guard below, so it is reset even when a refresh already in
        // flight makes this call send nothing.
        startTime = null;
        startRow = 0;
        if (!requesting) {
            requesting = true;
            // Clearing the slots makes showContent wait for this round's four answers. The
            // requests below can finish in any order.
            recommendSet = null;
            seedHeader = null;
            menu = null;
            seedList = null;
            loadMenu();
            loadSeedHeader();
            loadRecommendSet();
            loadSeedGrass();
        }
    }

    @Override
    public void onLoadMore() {
        // Only the list request is re-sent. With startRow above zero, its callback appends the
        // page instead of waiting in showContent.
        loadSeedGrass();
    }
}
