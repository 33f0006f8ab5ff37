/*
 * Searches products by keyword from a search bar and shows either a paged result list or a flow of
 * related tags, as the response's type decides. A search starts from the keyboard's search action,
 * the search bar's listener, or a tapped tag. performSearch syncs the text field, resets startRow,
 * and then either clears everything for an empty keyword or sends the first request. Each response
 * carries the keyword it was sent for, and showSearchResult drops it unless that keyword still
 * matches the field, ignoring case. Pull-to-refresh is off and onRefresh does nothing, while
 * onLoadMore fetches the next page for the current keyword.
 */
package com.beldador.nothing.activity.index.grass;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.grass.adapter.ProductAdapter;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.SearchByTagRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetGrassProductResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.FlowLayout;
import com.beldador.nothing.widget.SearchBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;

import java.util.List;

public class SearchProdActivity extends BaseFragmentActivity implements View.OnClickListener,XListView.XListViewListener{

    RelativeLayout backButton;
    RelativeLayout titleContainer;
    FlowLayout tagFlow;
    LinearLayout tagContainer;
    SearchBar searchBar;
    XListView listView;
    ProductAdapter adapter;
    private String keyword;
    /**
     * Count of result rows already held; a value of zero makes the next result replace the list.
     */
    private int startRow = 0;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_prod);
        backButton = (RelativeLayout) findViewById(R.id.action_bar_back_bt);
        backButton.setOnClickListener(this);
        titleContainer = (RelativeLayout) findViewById(R.id.rl_title_centen);
        tagFlow = (FlowLayout) findViewById(R.id.fl_want_content);
        tagContainer = (LinearLayout) findViewById(R.id.ll_want_content);
        listView = (XListView) findViewById(R.id.xlv_list);
        initSearchBar();
        adapter = new ProductAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.autoRefresh();
        // Touching the list hides the keyboard and clears focus; returning false lets the list
        // still handle the touch and scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard2();
                return false;
            }
        });

    }

    private void hideKeyboard2() {
        hideKeyboard();
        searchBar.hideKeyboard();
        searchBar.editText.clearFocus();
    }

    @Override
    protected void initData() {
        searchBar.setSearchListener(new SearchBar.SearchListener() {
            @Override
            public void onSearch(String keyword) {
                performSearch("" + keyword);
            }
        });
    }
    private void performSearch(String keyword){
        // The field is rewritten only when it differs, ignoring case, so a tapped tag fills the
        // box while a typed query is left as typed.
        if (!searchBar.editText.getText().toString().equalsIgnoreCase(keyword)) {
            searchBar.editText.setText("" + keyword);
            hideKeyboard2();
        }
        startRow = 0;
        this.keyword = keyword;
        // An empty keyword sends no request and hides both the list and the tags.
        if (StringUtils.isEmpty(this.keyword)) {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(false);
            listView.setVisibility(View.GONE);
            tagContainer.setVisibility(View.GONE);
        } else {
            loadSearchResults();
        }
    }
    private void initSearchBar() {
        searchBar = new SearchBar(this, true);
        searchBar.setHint("搜索单品");
        titleContainer.addView(searchBar.rootView);
        searchBar.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch("" + searchBar.editText.getText().toString());
                }
                // Returning true marks every editor action as handled, not only the search action.
                return true;
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity starts, the keyboard opens for the search field 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(searchBar.editText);
                    }
                });
            }
        }, 100);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back_bt:
                finish();
                break;
        }
    }
    private void loadSearchResults() {

        SearchByTagRequestDTO requestDTO = new SearchByTagRequestDTO();
        requestDTO.setContent(keyword);
        requestDTO.setStartRow(startRow);
        // Captured at send time so the callbacks see the keyword and offset of this request even
        // if the fields change before it answers.
        final String currentKeyword = keyword;
        final int requestStartRow = startRow;
        HttpUtils.postEntityWithErrorHandler(activity, ServerConfig.searchProductV193Url, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String responseData) {
                // A success with any other code shows nothing but still closes the indicators.
                if (code.equals("1")) {
                    GetGrassProductResponseDTO responseDTO = JSON.parseObject(responseData, GetGrassProductResponseDTO.class);
                    responseDTO.key = currentKeyword;
                    showSearchResult(responseDTO);
                }
                stopLoading();
            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                stopLoading();
                // A failed load-more keeps the rows already shown.
                if (requestStartRow != 0) {
                    return;
                }
                // A failed first page builds an empty response that goes through the same stale-keyword check.
                GetGrassProductResponseDTO responseDTO = new GetGrassProductResponseDTO();
                responseDTO.key = currentKeyword;
                showSearchResult(responseDTO);
            }
        });
    }
    private void showSearchResult(GetGrassProductResponseDTO responseDTO) {
        // A reply for "shoe" that arrives after the field reads "shoes" is dropped here; the check
        // uses the field's text, not the keyword field.
        if (!responseDTO.key.equalsIgnoreCase(searchBar.editText.getText().toString())) {
            // 排除掉慢返回的老数据
            return;
        }
        // Type 1 shows the result list, type 2 shows related tags, and any other type hides both.
        if (responseDTO.getType() == 1) {
            // 显示结果
            listView.setVisibility(View.VISIBLE);
            tagContainer.setVisibility(View.GONE);
            // This checks the current startRow, which performSearch has already reset to 0 for a
            // new keyword.
            if (startRow == 0) {
                //该数据为第一组数据时
                adapter.getDataList().clear();
                if(responseDTO.getPage().getList() != null) {
                    adapter.getDataList().addAll(responseDTO.getPage().getList());
                }
            } else if (responseDTO.getPage().getList() != null) {
                adapter.getDataList().addAll(responseDTO.getPage().getList());
            }
            adapter.notifyDataSetChanged();
            if (responseDTO.getPage().getHasNextPage()) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            // The next offset is the total row count, so 20 shown rows send startRow 20 on
            // load-more.
            startRow = adapter.getDataList().size();
        } else if (responseDTO.getType() == 2) {
            // 显示相关方式
            listView.setVisibility(View.GONE);
            tagContainer.setVisibility(View.VISIBLE);
            showRelatedTags(responseDTO.getRelaStrs());
        } else {
            listView.setVisibility(View.GONE);
            tagContainer.setVisibility(View.GONE);
        }
    }
    private void showRelatedTags(List<String> tags) {
        // Old tags are removed first; a null or empty tag list hides the whole tag area.
        tagFlow.removeAllViews();
        if(tags == null || tags.size() == 0) {
            tagContainer.setVisibility(View.GONE);
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each tag becomes its own view, and tapping it runs a new search with that tag as the
        // keyword.
        for (final String t:tags
             ) {
            View view = View.inflate(activity, R.layout.item_new_tag1, null);
            TextView tv = (TextView) view.findViewById(R.id.item_new_tag1_tv);
            tv.setText(t);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch(t);
                }
            });
            tagFlow.addView(view,params);
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Closing uses a slide animation in both directions.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadSearchResults();
    }
    private void stopLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
