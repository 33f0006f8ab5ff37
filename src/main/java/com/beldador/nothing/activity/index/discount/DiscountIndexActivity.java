/*
 * Shows a paged, pull-to-refresh list of discounts whose endpoint depends on the launching intent.
 * A tag id selects the by-tag list; without one, the collect flag selects either the collected
 * list or the general list. initView reads the intent through initTitleBar before it builds the
 * adapter, so the adapter receives the collect flag already set. autoRefresh starts the first load
 * through onRefresh, which resets the paging cursor, while onLoadMore reuses the cursor that the
 * last success stored. Every request ends in stopLoading, which closes both the refresh and the
 * load-more indicators.
 */
package com.beldador.nothing.activity.index.discount;

import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.discount.adapter.DiscountAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.CommonRequestDTO;
import com.beldador.nothing.module.model.dto.response.DiscountFindListResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;

public class DiscountIndexActivity extends BaseActivity implements XListView.XListViewListener{

    /**
     * Paging cursor taken from the previous response's firstTime and sent back with the next
     * request; onRefresh sets it to null.
     */
    private String startTime;
    /**
     * Count of rows the adapter already holds; a value of zero makes the next response replace the
     * list instead of extending it.
     */
    private int startRow = 0;
    private boolean collect = false;
    XListView listView;
    DiscountAdapter adapter;
    private View emptyView;
    private String title = "";
    private String requestUrl = "";
    private String tagId = "";

    public static final String EXTRA_COLLECT = "collect";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TAG_ID = "Tag_id";
    public static final String EXTRA_DID_FLAG = "did_flag";
    @Override
    protected void initView() {
        setContentView(R.layout.activity_discount_index);
        listView  = (XListView) findViewById(R.id.xlv_list);
        emptyView = findViewById(R.id.tv_empty);

        // Must run before the adapter is created, because it sets collect from the intent and the
        // adapter keeps the value it is given.
        initTitleBar();
        emptyView.setVisibility(View.GONE);
        adapter = new DiscountAdapter(this,collect);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports a next page.
        listView.setPullLoadEnable(false);
        listView.autoRefresh();
    }

    @Override
    protected void initData() {

    }
    private void loadDiscounts() {
        CommonRequestDTO requestDTO = new CommonRequestDTO();
        requestDTO.setStartTime(startTime);
        requestDTO.setStartRow(startRow);
        // An empty tag id leaves the request's tag field unset.
        if(!StringUtils.isEmpty(tagId))
            requestDTO.setTagId(tagId);
        HttpHelper.request(this, requestUrl, requestDTO, new HttpHelper.ResponseHandler<DiscountFindListResponseDTO>() {
            @Override
            public void onSuccess(DiscountFindListResponseDTO responseDTO) {
                if (startRow == 0) {
                    //该数据为第一组数据时
                    adapter.getItems().clear();
                }
                adapter.getItems().addAll(responseDTO.getList());
                adapter.notifyDataSetChanged();
                startTime = responseDTO.firstTime;
                // The next offset is the total row count, so 20 rows followed by a page of 20
                // sends startRow 40 on the next load-more.
                startRow = adapter.getItems().size();
                listView.setPullLoadEnable(responseDTO.hasNextPage);
                // The empty view depends on the merged list, so an empty later page does not show
                // it while earlier rows remain.
                if (adapter.getItems().size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFinish() {
                stopLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        startTime = null;
        startRow = 0;
        loadDiscounts();
    }

    @Override
    public void onLoadMore() {
        loadDiscounts();
    }
    private void stopLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    private void initTitleBar() {

        // A missing extra keeps the field's default of false.
        collect = getIntent().getBooleanExtra(EXTRA_COLLECT,collect);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        tagId = getIntent().getStringExtra(EXTRA_TAG_ID);
        TitleBar titleBar = new TitleBar(activity, R.id.activity_special_list_actionbar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscountIndexActivity.this.finish();
            }
        });
        // A tag id takes precedence over collect and keeps the intent's title; otherwise a fixed
        // title replaces it together with the URL.
        if (!StringUtils.isEmpty(tagId)){
            requestUrl = ServerConfig.discountListByTagUrl;
        }else {
            if (collect) {
                title = "我收藏的折扣";
                requestUrl = ServerConfig.myCollectDiscountListUrl;
            } else {
                title = "折扣推荐";
                requestUrl = ServerConfig.discountListUrl;
            }
        }
        titleBar.getTitleView().setText(title);
    }
}
