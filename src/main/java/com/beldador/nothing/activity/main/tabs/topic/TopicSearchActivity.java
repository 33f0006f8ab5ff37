/*
 * Searches topics by name and shows the results page by page. Pressing the keyboard's search
 * action runs a refresh search for the typed text. The LoadMoreAdapter wrapping the topic adapter
 * calls onLoadMore to fetch the next page for the current text, continuing from startRow. A
 * layout-change listener on the root view treats large jumps in its bottom edge as the keyboard
 * opening or closing and shows or hides the cancel button. Request subscriptions are collected and
 * disposed in onDestroy.
 */
package com.beldador.nothing.activity.main.tabs.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.TopicListRequestDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

public class TopicSearchActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener,LoadMoreAdapter.LoadMoreListener {

    private RelativeLayout rootLayout;

    private RelativeLayout backLayout;

    private EditText searchInput;

    private RelativeLayout cancelLayout;

    private EmptyRecyclerView resultList;

    /**
     * Wraps itemAdapter to add load-more behaviour. Results are set and appended through this
     * wrapper, not through itemAdapter.
     */
    private LoadMoreAdapter wrapperAdapter;

    private RecommendTopicAdapter itemAdapter;

    /**
     * Start row sent with each search. It is 0 on refresh, then the running sum of returned page
     * sizes.
     */
    private int startRow;

    private RelativeLayout titleLayout;

    /**
     * Change in the root view's bottom edge that counts as the keyboard opening or closing.
     */
    private int layoutThreshold;

    private io.reactivex.disposables.CompositeDisposable disposables;

    private TextView emptyView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_topic_search);
    }

    @Override
    public void initViews() {
        cancelLayout = (RelativeLayout) findViewById(R.id.activity_topic_search_cancel);
        backLayout = (RelativeLayout) findViewById(R.id.activity_topic_search_back_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_topic_search_root_layout);
        searchInput = (EditText) findViewById(R.id.activity_topic_search_et);
        resultList = (EmptyRecyclerView) findViewById(R.id.activity_topic_search_list);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        emptyView = (TextView) findViewById(R.id.empty_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // For example, a screen 1920 pixels tall gives a threshold of 640.
        layoutThreshold = DisplayUtils.getScreenHeight(this) / 3;

        setupRecycler();
    }

    private void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(linearLayoutManager);

        itemAdapter = new RecommendTopicAdapter(this);
        wrapperAdapter = new LoadMoreAdapter(itemAdapter, this);
        resultList.setAdapter(wrapperAdapter);
        resultList.setEmptyView(emptyView, 1);
    }

    @Override
    public void initListeners() {
        wrapperAdapter.attachRecyclerView(resultList,this);
        searchInput.setOnEditorActionListener(editorActionListener);
        rootLayout.addOnLayoutChangeListener(this);
        cancelLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Shows the loading indicator, then requests from row 0 for "REFRESH" and from the current
     * startRow otherwise. On success it first tells the wrapper whether another page exists, then
     * replaces or appends the results by type and advances startRow by the page size: two pages of
     * 20 leave it at 40.
     */
    private void searchTopics(final String type, String topicName) {
        loadingHelper.show();
        TopicListRequestDTO requestDTO = new TopicListRequestDTO();
        requestDTO.setTopicName(topicName);

        if (type.equals("REFRESH")) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        HttpUtils.request(HttpUtils.getApiService().getTopicList(requestDTO), new HttpUtils.ResponseCallback<DiscussRecommendResponseDTO>() {
            @Override
            public void onSuccess(DiscussRecommendResponseDTO data) {
                wrapperAdapter.setHasMore(data.isHasNextPage());
                switch (type) {
                    case "REFRESH":
                        startRow = data.getPageSize();
                        wrapperAdapter.setData(data.getList());
                        break;
                    case "LOADING":
                        startRow += data.getPageSize();
                        wrapperAdapter.addData(data.getList());
                        break;
                }
                // Success and failure both end here, so the indicator shown at the start of
                // searchTopics is always hidden again.
                finishLoading();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtils.showMessage(errorMessage);
                finishLoading();
            }
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }
        });
    }

    private void finishLoading() {
        loadingHelper.hide();
        resultList.setStartCheck(true);
    }

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, TopicSearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_topic_search_cancel:
            case R.id.activity_topic_search_back_layout:
                finish();
                break;
        }
    }

    /**
     * Consumes only the search IME action and returns false for others, leaving them to default
     * handling. The text is read on each press, so searching again restarts from row 0 with the
     * new text.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchTopics("REFRESH",searchInput.getText().toString());
                return true;
            }
            return false;
        }
    };


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > layoutThreshold) {
            cancelLayout.setVisibility(View.VISIBLE);
            titleLayout.requestLayout();
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > layoutThreshold) {
            cancelLayout.setVisibility(View.GONE);
            titleLayout.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onLoadMore() {
        searchTopics("LOADING",searchInput.getText().toString());
    }
}
