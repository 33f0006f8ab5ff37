/*
 * Shows a paged list of shop menu entries, loaded from the menu list endpoint with
 * pull-to-refresh. The paging state lives in firstTime and startRow. onRefresh resets both before
 * loading, onLoadMore reuses them, and each response stores the next start row and the time the
 * server returned.
 */
package com.beldador.nothing.activity.index.unused;

import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.unused.adapter.ShopBrandAdapter;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.SysMenuRequestDTO;
import com.beldador.nothing.module.model.dto.response.SysMenuResponse;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;

public class ShopListActivity extends BaseFragmentActivity implements XListView.XListViewListener{

    XListView listView;
    ShopBrandAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_show_list);
        listView = (XListView)findViewById(R.id.xlv_list);
        setupActionBar();
        adapter = new ShopBrandAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports that another page exists.
        listView.setPullLoadEnable(false);

        listView.startRefresh();
    }

    private String firstTime;
    /**
     * Offset of the next page, equal to the number of items already shown; 0 means the next load
     * replaces the list.
     */
    private int startRow = 0;

    private void loadData() {
        SysMenuRequestDTO req = new SysMenuRequestDTO();
        req.setMenuType(4);
        // Asks for 30 entries per request, so after two full pages startRow reaches 60.
        req.setLimit(30);
        req.setPage(true);
        req.setStartTime(firstTime);
        req.setStartRow(startRow);

        HttpHelper.request(activity, ServerConfig.menuListUrl, req, new HttpHelper.ResponseHandler<SysMenuResponse>() {
            @Override
            public void onSuccess(SysMenuResponse response) {
                if(startRow == 0) {
                    adapter.getItems().clear();
                }
                adapter.getItems().addAll(response.getList());
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(response.isHasNextPage());
                // Counting the adapter's items after the append gives the next offset; for
                // example, 30 shown plus 30 received makes 60.
                startRow = adapter.getItems().size();
                // Sent back as the start time of the next request; onRefresh clears it again.
                firstTime = response.getFirstTime();
                stopRefreshAndLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears both values so that the next response replaces the list from the first row.
        firstTime = null;
        startRow = 0;

        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    private void stopRefreshAndLoad() {
        // The null check lets this run even if the list view was never found. It stops both
        // indicators, whichever gesture started the load.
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
        titleBar.getTitleText().setText("优质博主店铺");
    }

    @Override
    protected void initData() {

    }
}
