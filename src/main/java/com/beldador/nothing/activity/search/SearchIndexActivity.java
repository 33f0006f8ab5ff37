/*
 * Search entry screen: while the input is empty it shows a header with hot keywords and the saved
 * search history. While text is present it hides the header and lists server suggestions for that
 * text. historyList is the adapter's original keyword list, captured once, so suggestions can
 * replace what the adapter shows while the history stays intact. search records the submitted
 * keyword in history under a per-user cache key and then opens the product-only or general results
 * screen.
 */
package com.beldador.nothing.activity.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.adapter.SearchHistoryAdapter;
import com.beldador.nothing.activity.search.head.SearchIndexHeadView;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.SearchProductSuggestListRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.HotKeyWordsResponseDTO;
import com.beldador.nothing.module.model.dto.response.SearchProductSuggestListResponseDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.ConfirmDialog;
import com.beldador.nothing.widget.SearchView;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchIndexActivity extends BaseFragmentActivity {
    XListView resultList;
    SearchView searchView;
    View cancelView;
    SearchIndexHeadView headView;
    SearchHistoryAdapter historyAdapter;
    /**
     * Built from the current user, so each user has a separate history cache entry.
     */
    String historyCacheKey;
    List<String> historyList;
    /**
     * Latest input text; suggestion responses for any other text are discarded.
     */
    private String lastKeyword;

    boolean isProductSearch = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_index);

        resultList = (XListView) findViewById(R.id.xlv_list);
        searchView = (SearchView) findViewById(R.id.sv_search);
        cancelView = findViewById(R.id.tv_cancel);

        // The extra defaults to false, which selects the general search.
        isProductSearch = getIntent().getBooleanExtra(IntentKeys.KEY_SEARCH_PRO, isProductSearch);

        if (isProductSearch) {
            searchView.setHintText("搜索单品");
        } else {
            searchView.setHintText("搜索搭配、单品、用户");
        }

        String searchText = getIntent().getStringExtra(IntentKeys.KEY_SEARCH_CONTENT);
        if (!StringUtils.isEmpty(searchText)) {
            searchView.setText(searchText);
            // Places the cursor after the prefilled text so typing appends to it.
            searchView.editText.setSelection(searchView.editText.getText().length());
        }

        resultList.setPullLoadEnable(false);
        resultList.setPullRefreshEnable(false);

        headView = new SearchIndexHeadView(this);
        resultList.addHeaderView(headView);

        historyCacheKey = CacheUtil.buildUserKey(IntentKeys.KEY_SEARCH_HISTORY_LIST);

        historyAdapter = new SearchHistoryAdapter(this, CacheUtil.getObject(historyCacheKey, ArrayList.class));
        resultList.setAdapter(historyAdapter);
        refreshHistoryVisibility();

        // Captured before any setKeywords call, so it refers to the saved history rather than to a
        // suggestion list.
        historyList = historyAdapter.getKeywords();

        searchView.setTextChange(new SearchView.OnTextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                // Set before the request starts so the response check compares against the newest
                // text.
                lastKeyword = content;
                try {
                    if (StringUtils.isEmpty(content)) {
                        historyAdapter.setKeywords(historyList);
                        refreshHistoryVisibility();
                        // The visibility check keeps the header from being added to the list a
                        // second time.
                        if (headView.getVisibility() != View.VISIBLE) {
                            headView.setVisibility(View.VISIBLE);
                            resultList.addHeaderView(headView);
                        }
                    } else {
                        // Clearing the adapter's keywords hides the history while suggestions
                        // load.
                        historyAdapter.setKeywords(null);
                        refreshHistoryVisibility();
                        requestSuggestions(content);
                        if (headView.getVisibility() != View.GONE) {
                            headView.setVisibility(View.GONE);
                            resultList.removeHeaderView(headView);
                        }
                    }
                }catch (Exception e) {

                }
                // Every text change scrolls the list back to its first row.
                resultList.setSelection(0);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                }

                // Returning false leaves the editor action unconsumed, so default handling still
                // runs after the search starts.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        HttpHelper.request(true, this, ServerConfig.hotKeyWordsUrl, new RequestBaseDTO(), new HttpHelper.ResponseHandler<HotKeyWordsResponseDTO>() {
            @Override
            public void onSuccess(HotKeyWordsResponseDTO responseDTO) {
                headView.bindHotKeyWords(responseDTO);
            }
        });

        HttpHelper.request(false, true, activity, ServerConfig.userUrl, new RequestBaseDTO(),
                new HttpHelper.ResponseHandler<GetUserInfoResponseDTO>() {
                });
    }

    /**
     * Refreshes the list and shows the history title only when the adapter has at least one
     * keyword, so it also appears above a non-empty suggestion list.
     */
    private void refreshHistoryVisibility() {
        if (historyAdapter == null || headView == null) return;
        historyAdapter.notifyDataSetChanged();
        if (historyAdapter.getKeywords().size() <= 0) {
            headView.historyTitle.setVisibility(View.GONE);
        } else {
            headView.historyTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text sends no request. Example: typing "ab" then "abc" sends two requests, and if the
     * "ab" response arrives last it is dropped because lastKeyword is "abc".
     */
    private void requestSuggestions(final String keyword) {
        if (StringUtils.isEmpty(keyword)) return;
        HttpHelper.request(this, ServerConfig.productSuggestListUrl, new SearchProductSuggestListRequestDTO(keyword), new HttpHelper.ResponseHandler<SearchProductSuggestListResponseDTO>() {
            @Override
            public void onSuccess(SearchProductSuggestListResponseDTO responseDTO) {

                /*
                * 只在输入内容未变化时展示建议，避免旧请求的结果覆盖新输入
                 */
                if (responseDTO.list != null && StringUtils.isEqual(lastKeyword, keyword)) {
                    historyAdapter.setKeywords(responseDTO.list);
                    refreshHistoryVisibility();
                }
            }
        });
    }

    /**
     * Overwrites the cached history with the whole current list.
     */
    public void saveHistory() {
        if (historyList != null) {
            CacheUtil.putObject(historyCacheKey, historyList);
        }
    }

    /**
     * The list is cleared in place only after confirmation, so historyList keeps the same object
     * as before, and the emptied list is then saved.
     */
    public void clearHistory() {
        new ConfirmDialog().show(this, "清空历史记录？", "取消", "确定", null, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                historyList.clear();
                historyAdapter.setKeywords(historyList);
                refreshHistoryVisibility();
                saveHistory();
            }
        });
    }

    /**
     * Rejects empty text, then moves the keyword to the top of history: a new keyword is inserted
     * first, and an existing one is moved, so [a, b, c] searched with c becomes [c, a, b]. A
     * keyword already first causes no save. It then opens the matching results screen and closes
     * this one.
     */
    public void search(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showMessage("搜索内容不能为空");
            return;
        }

        int pos = historyList.indexOf(keyword);
        if (pos < 0) {
            historyList.add(0, keyword);
            saveHistory();
        } else if (pos != 0) {
            historyList.remove(pos);
            historyList.add(0, keyword);
            saveHistory();
        }

        Intent intent;

        if (isProductSearch) {
            intent = new Intent(this, SearchResultForProActivity.class);
        } else {
            intent = new Intent(this, SearchResultActivity.class);
        }

        intent.putExtra(IntentKeys.KEY_SEARCH_CONTENT, keyword);
        startActivity(intent);
        finishAnimated(false);
    }
}
