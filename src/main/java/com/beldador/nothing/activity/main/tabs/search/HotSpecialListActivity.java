/*
 * Shows a pull-to-refresh list of specials fetched from the subject list endpoint, always sending
 * the fixed sort value 2, with rows drawn by SpecialAdapter. onRefresh asks for the page starting
 * at row 0 and replaces the adapter's list. The adapter's onReachEnd hook calls loadSpecials,
 * which appends the next page. Both paths share the paging state: startRow is advanced by the
 * response's pageSize, and startTime is taken from the first item's createTime.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.search.adapter.SpecialAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetHotsRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetSpecialResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;

public class HotSpecialListActivity extends BaseActivity implements XListView.XListViewListener {

    XListView listView;
    SpecialAdapter adapter;
    /**
     * Set in onReachEnd before loadSpecials and cleared in its FinishCallback, so only one append
     * runs at a time.
     */
    boolean loading;
    boolean hasNextPage = true;
    /**
     * Sent unchanged with every request.
     */
    private int sort = 2;
    /**
     * Row offset of the next page to append.
     */
    private int startRow = 0;
    private String startTime = "";

    @Override protected void initView() {
        setContentView(R.layout.activity_hot_special_list);
        initActionBar();
        listView = (XListView) findView(R.id.xlv_list);

    }

    @Override protected void initData() {
        if (listView == null) return;

        listView.setXListViewListener(this);
        // Pulling up to load more is off; more rows come through the adapter's onReachEnd instead.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        adapter = new SpecialAdapter(HotSpecialListActivity.this) {
            // When the server has reported the last page, this only shows a toast saying
            // everything is loaded; otherwise it starts an append unless one is already running.
            @Override protected void onReachEnd() {
                if (!hasNextPage) {
                    showToast("已经加载全部");
                    return;
                }
                showToast("");
                if (loading) {
                    return;
                }

                // The flag is set here, not inside loadSpecials, so loadSpecials does not check it
                // itself.
                loading = true;
                loadSpecials();
            }
        };
        listView.setAdapter(adapter);

        listView.autoRefresh();
    }

    private void stopLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    private void loadSpecials() {
        if (!hasNextPage) return;
        GetHotsRequestDTO specialRequestDTO = new GetHotsRequestDTO();
        // No start time is sent until a response has supplied one.
        specialRequestDTO.setStartTime(null);
        specialRequestDTO.setStartRow(startRow);
        specialRequestDTO.setSort(sort);
        if (!StringUtils.isEmpty(startTime)) {
            specialRequestDTO.setStartTime(startTime);
        }

        HttpUtils.postEntity(activity, ServerConfig.subjectListUrl, HttpUtils.toJsonEntity(specialRequestDTO),
                new HttpUtils.SuccessCallback() {
                    @Override public void onSuccess(String status, String message, String result) {
                        if (status.equals("1")) {
                            GetSpecialResponseDTO responseDTO = JSON.parseObject(result, GetSpecialResponseDTO.class);
                            if (responseDTO.getList() != null) {
                                // New items go straight into the adapter's own list, which serves
                                // as the only copy.
                                adapter.getSpecials().addAll(responseDTO.getList());
                            }
                            adapter.notifyDataSetChanged();
                            hasNextPage = responseDTO.getHasNextPage();
                            if (responseDTO != null && responseDTO.getList() != null && responseDTO.getList()
                                    .size() > 0) {
                                // Overwritten with the createTime of the first item of each
                                // non-empty page and sent with the next request.
                                startTime = responseDTO.getList().get(0).getCreateTime();
                            }
                            // pageSize arrives as a string; for example, startRow 20 and pageSize
                            // "20" give 40.
                            int pageSize = Integer.parseInt(responseDTO.getPageSize());
                            startRow += pageSize;
                        }
                    }
                }, new HttpUtils.FinishCallback() {
                    @Override public void onFinish() {
                        loading = false;
                    }
                });
    }

    @Override public void onRefresh() {
        // Builds a fresh request at row 0 with no start time, independent of the current paging
        // state.
        GetHotsRequestDTO specialRequestDTO = new GetHotsRequestDTO();
        specialRequestDTO.setStartTime(null);
        specialRequestDTO.setStartRow(0);
        specialRequestDTO.setSort(sort);

        HttpUtils.postEntitySimple(activity, ServerConfig.subjectListUrl, HttpUtils.toJsonEntity(specialRequestDTO),
                new HttpUtils.SuccessCallback() {
                    @Override public void onSuccess(String status, String message, String result) {
                        if (status.equals("1")) {
                            GetSpecialResponseDTO responseDTO = JSON.parseObject(result, GetSpecialResponseDTO.class);
                            adapter.getSpecials().clear();
                            if (responseDTO.getList() != null) {
                                adapter.getSpecials().addAll(responseDTO.getList());
                            }
                            adapter.notifyDataSetChanged();
                            hasNextPage = responseDTO.getHasNextPage();
                            if (responseDTO != null && responseDTO.getList() != null && responseDTO.getList()
                                    .size() > 0) {
                                startTime = responseDTO.getList().get(0).getCreateTime();
                            }
                            int pageSize = Integer.parseInt(responseDTO.getPageSize());
                            // Resets the offset to the size of the first page; for example,
                            // pageSize "10" makes the next append start at row 10.
                            startRow = pageSize;
                        }
                        // Runs after every response, including ones whose status is not "1".
                        stopLoading();
                    }
                });
    }

    @Override public void onLoadMore() {

    }

    public void initActionBar() {
        // The title is set to an empty string; the back button closes the screen.
        TitleBar actionBar = new TitleBar(activity, R.id.activity_special_list_actionbar);
        actionBar.getTitleView().setVisibility(View.VISIBLE);
        actionBar.getTitleView().setText("");
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }
}
