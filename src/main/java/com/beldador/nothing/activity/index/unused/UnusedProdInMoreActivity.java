/*
 * Shows a paged list of unused products with pull-to-refresh, loaded through
 * HttpHelper.loadUnusedList. firstTime and startRow carry the paging position between calls.
 * onRefresh resets them so that the next response replaces the list, while onLoadMore appends to
 * it. Both success and failure stop the refresh and load-more indicators.
 */
package com.beldador.nothing.activity.index.unused;

import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.unused.adapter.NewProductAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindHotUnUsedListlRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotUnUsedListReposeDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;

public class UnusedProdInMoreActivity extends BaseActivity implements XListView.XListViewListener {


    XListView listView;

    NewProductAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_unused_prod_in_more);
        listView = (XListView)findViewById(R.id.xlv_list);
        setupActionBar();
        adapter = new NewProductAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        // The list enters its refreshing state as soon as the views exist; initData loads nothing
        // by itself.
        listView.startRefresh();
    }

    @Override
    protected void initData() {

    }


    private String firstTime;
    /**
     * Offset for the next request, kept equal to the number of products shown; 0 makes the
     * response replace the list.
     */
    private int startRow = 0;

    private void loadData() {
        FindHotUnUsedListlRequestDTO request = new FindHotUnUsedListlRequestDTO();
        request.setStartTime(firstTime);
        request.setStartRow(startRow);

        HttpHelper.loadUnusedList(this, request, new HttpHelper.ResultCallback<FindHotUnUsedListReposeDTO>() {
            @Override
            public void onSuccess(FindHotUnUsedListReposeDTO response) {
                // The indicators are stopped first, before the list is changed.
                stopRefreshAndLoad();
                // Stored and sent as the start time of the next page request.
                firstTime = response.getFirstTime();
                if(startRow == 0) {
                    adapter.getProducts().clear();
                }
                adapter.getProducts().addAll(response.getList());
                // Load-more is enabled only while the server reports another page.
                if(response.getHasNextPage()) {
                    listView.setPullLoadEnable(true);
                }else{
                    listView.setPullLoadEnable(false);
                }
                adapter.notifyDataSetChanged();
                // For example, 20 products shown plus 20 received gives a startRow of 40 for the
                // next load.
                startRow = adapter.getProducts().size();
            }

            @Override
            public void onFailure() {
                // On failure the paging state stays as it was, so the next load asks for the same
                // page again.
                stopRefreshAndLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        firstTime = null;
        startRow = 0;

        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    private void stopRefreshAndLoad() {
        if(listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    private void setupActionBar() {
        TitleBar titleBar = new TitleBar(activity, R.id.activity_special_list_actionbar);
        titleBar.getTitleText().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.getTitleText().setText("热门闲置");
    }

}
