/*
 * Runs the unused-goods index for one menu, whose id arrives as the did_flag extra. initData sends
 * three requests at once, for the menu detail, the hot products and the first page of paged
 * products. checkAllLoaded counts their replies, successes and failures alike, and binds the
 * header and list together only once all three are in. After that, load-more replies go straight
 * to showPagedProducts, which also tracks the paging offset and start time.
 */
package com.beldador.nothing.activity.index.unused;

import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.unused.adapter.NewProductAdapter;
import com.beldador.nothing.activity.index.unused.header.UnusedIndexHeader;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindHotUnUsedListlRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotUnUsedListReposeDTO;
import com.beldador.nothing.module.model.dto.response.GetMenuDetailReponseDTO;
import com.beldador.nothing.util.BarUtil;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;

public class UnusedProdIndexActivity extends BaseActivity implements XListView.XListViewListener {

    public static final String DID_FLAG = "did_flag";

    XListView listView;
    RelativeLayout titleLayout;
    RelativeLayout backLayout;
    View statusBar;
    /**
     * Builds and owns the list header; its headView drives the scrolling title, and its
     * newTitleLayout is shown or hidden with the list.
     */
    private UnusedIndexHeader headerHelper;
    NewProductAdapter adapter;

    /**
     * Responses are held in these fields until all three initial requests have replied; a failed
     * request leaves its field null.
     */
    FindHotUnUsedListReposeDTO hotProdResponse;
    GetMenuDetailReponseDTO menuDetail;
    FindHotUnUsedListReposeDTO pagedProdResponse;

    private String didFlag;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_unused_prod_index);
        listView = (XListView)findViewById(R.id.xlv_list);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
        backLayout = (RelativeLayout)findViewById(R.id.rl_back);
        statusBar = findViewById(R.id.v_status_bar);
        readDidFlag();
        headerHelper = new UnusedIndexHeader(this, listView);
        adapter = new NewProductAdapter(this, "Unused_newitem");
        listView.setAdapter(adapter);
        setupStatusBar();
        listView.setXListViewListener(this);
        // Pull-to-refresh stays disabled and onRefresh does nothing. Load-more turns on once a
        // page reports that more exist.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    private void setupStatusBar() {
        BarUtil.initStatusBar(this, statusBar);
        BarUtil.setupScrollTitle(listView, headerHelper.headView, new View[]{statusBar, titleLayout});
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Counts replies to the three initial requests. Reaching 3 triggers the one-time binding and
     * marks later paged replies as load-more.
     */
    private int loadCount = 0;
    // binds header and list once the menu, hot and paged requests have all returned
    private void checkAllLoaded() {
        loadCount++;
        // The bind calls receive whatever arrived, so a failed request passes null to its bind
        // call.
        if(loadCount >= 3) {
            headerHelper.bindMenuDetail(menuDetail);
            headerHelper.bindHotList(hotProdResponse);
            showPagedProducts(pagedProdResponse);

        }
    }

    private void readDidFlag() {
        didFlag = getIntent().getStringExtra(DID_FLAG);
        // finish only schedules the close, so initView still finishes setting up with the empty
        // id.
        if(StringUtils.isEmpty(didFlag)) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Reset so that counting starts over whenever initData runs.
        loadCount = 0;
        loadMenuDetail();
        loadHotProducts();
        loadPagedProducts();
    }

    private void loadHotProducts() {
        FindHotUnUsedListlRequestDTO request = new FindHotUnUsedListlRequestDTO();
        // The hot products request is sent without a start row or start time.
        HttpHelper.loadUnusedList(this, request, new HttpHelper.ResultCallback<FindHotUnUsedListReposeDTO>() {
            @Override
            public void onSuccess(FindHotUnUsedListReposeDTO response) {
                hotProdResponse = response;
                checkAllLoaded();
            }

            @Override
            public void onFailure() {
                checkAllLoaded();
            }
        });
    }

    private void loadMenuDetail() {
        HttpHelper.loadMenuDetail(this, didFlag, new HttpHelper.ResultCallback<GetMenuDetailReponseDTO>() {
            @Override
            public void onSuccess(GetMenuDetailReponseDTO response) {
                menuDetail = response;
                checkAllLoaded();
            }

            @Override
            public void onFailure() {
                checkAllLoaded();
            }
        });
    }

    private String startTime;
    /**
     * Offset of the next page, equal to the number of products already shown; 0 makes the next
     * page replace the list.
     */
    private int startRow = 0;

    private void loadPagedProducts() {
        FindHotUnUsedListlRequestDTO request = new FindHotUnUsedListlRequestDTO();
        request.setStartTime(startTime);
        request.setStartRow(startRow);

        HttpHelper.loadHotUnusedList(this, request, new HttpHelper.ResultCallback<FindHotUnUsedListReposeDTO>() {
            @Override
            public void onSuccess(FindHotUnUsedListReposeDTO response) {
                // Kept in the field so that checkAllLoaded can show it if the other requests are
                // still pending.
                pagedProdResponse = response;

                // after the initial three loads only the list is updated
                if(loadCount >= 3) {
                    showPagedProducts(pagedProdResponse);
                }else{
                    checkAllLoaded();
                }

            }

            @Override
            public void onFailure() {
                // A failed load-more only stops the indicators, while a failed first page still
                // counts toward the three replies.
                if(loadCount >= 3) {
                    stopRefreshAndLoad();
                }else{
                    checkAllLoaded();
                }
            }
        });
    }

    private void showPagedProducts(FindHotUnUsedListReposeDTO pagedProd) {
        stopRefreshAndLoad();
        // A null response, as after a failed first page, only stops the indicators and leaves the
        // list and header as they were.
        if(pagedProd == null) {
            return;
        }
        startTime = pagedProd.getFirstTime();
        if(startRow == 0) {
            adapter.getProducts().clear();
        }
        adapter.getProducts().addAll(pagedProd.getList());
        if(pagedProd.getHasNextPage()) {
            listView.setPullLoadEnable(true);
        }else{
            listView.setPullLoadEnable(false);
        }
        // The new-items title row is hidden whenever no products are shown.
        if(adapter.getProducts().size() == 0) {
            headerHelper.newTitleLayout.setVisibility(View.GONE);
        } else {
            headerHelper.newTitleLayout.setVisibility(View.VISIBLE);
        }


        adapter.notifyDataSetChanged();
        // For example, 20 products shown plus 20 received sets startRow to 40 for the next
        // load-more.
        startRow = adapter.getProducts().size();
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadPagedProducts();
    }

    private void stopRefreshAndLoad() {
        if(listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
