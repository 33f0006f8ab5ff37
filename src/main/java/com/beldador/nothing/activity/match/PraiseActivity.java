/*
 * Fills a vertical list titled "赞" page by page for the user id from the intent, sending type 2
 * with each request. A pull-to-refresh, which fires once on its own on open, requests from row 0
 * and replaces the list. The load-more footer appends the next page. The next offset is read from
 * PraiseAdapter's item count after each success, not from the page size. finishLoading runs on
 * every response to stop both indicators and to set the list's start check.
 */
package com.beldador.nothing.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.adapter.PraiseAdapter;
import com.beldador.nothing.module.model.dto.request.GetRepeatListRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetOperationResponseDTO;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Paged list loaded from findDynamicListByOpt for origUserId, with pull-to-refresh and an empty view.
 */
public class PraiseActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener, PtrHandler {

    /**
     * Public so callers can also build the intent themselves; start() is the shortcut.
     */
    public static final String EXTRA_ORIG_USER_ID = "origuserid";

    TitleBar actionBar;

    private EmptyRecyclerView recyclerView;
    private PraiseAdapter praiseAdapter;
    private LoadMoreAdapter recyclerAdapter;

    /**
     * Offset of the next page; a refresh resets it to 0, and each success sets it to the number of
     * rows held.
     */
    private int startRow = 0;
    private PtrFrameLayout refreshLayout;

    /**
     * Starts empty and is replaced by the extra in parseIntent; it is sent as the request id.
     */
    String origUserId = "";

    private TextView emptyView;

    private CompositeDisposable compositeDisposable;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_praise);
    }

    @Override
    public void initViews() {
        refreshLayout = (PtrFrameLayout) findViewById(R.id.activity_praise_refresh_layout);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.activity_praise_list_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
    }

    @Override
    public void initListeners() {
        // recyclerAdapter is created in initList, so this needs initData to have run first.
        recyclerAdapter.attachRecyclerView(recyclerView, this);
        refreshLayout.setPtrHandler(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initTitleBar also creates compositeDisposable, and parseIntent sets origUserId, so both
        // are ready before autoRefresh sends the first request.
        initTitleBar();
        parseIntent();
        initList();
        initRefreshHeader();
        autoRefresh();
    }

    private void initTitleBar() {
        actionBar = new TitleBar(this, R.id.activity_praise_action_bar);
        actionBar.getTitleView().setText("赞");
        actionBar.getRightTextView().setVisibility(View.GONE);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        // The disposable container is created here. onSubscribe skips registration until it
        // exists.
        compositeDisposable=new CompositeDisposable();
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEmptyView(emptyView, 1);
        praiseAdapter = new PraiseAdapter(this);
        // praiseAdapter holds the rows, and LoadMoreAdapter wraps it with the footer; the offset
        // is counted from praiseAdapter, so the footer is not included.
        recyclerAdapter = new LoadMoreAdapter(praiseAdapter,this);
        recyclerView.setAdapter(recyclerAdapter);
    }

    private void initRefreshHeader() {
        SimpleRefreshHeader refreshHeader = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        // Keeps the header visible while a refresh runs, and ignores horizontal drags so they do
        // not start a pull.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setEnabledNextPtrAtOnce(false);
        refreshLayout.disableWhenHorizontalMove(true);
    }

    /**
     * Posted so the refresh starts on a later pass of the UI thread instead of inside initData.
     */
    protected void autoRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * loadType is "REFRESH" or "LOADING"; only a refresh resets startRow before the request is
     * built.
     */
    private void loadPraises(final String loadType) {
        GetRepeatListRequestDTO repeatListRequest = new GetRepeatListRequestDTO();
        repeatListRequest.setId(origUserId);
        if (loadType.equals("REFRESH")) {
            startRow = 0;
        }
        repeatListRequest.setStartRow(startRow);
        repeatListRequest.setType(2);
        HttpUtils.request(HttpUtils.getApiService().findDynamicListByOpt(repeatListRequest), new HttpUtils.ResponseCallback<GetOperationResponseDTO>() {
            @Override
            public void onSuccess(GetOperationResponseDTO data) {
                finishLoading();
                recyclerAdapter.setHasMore(data.isHasNextPage());
                // The next offset is the number of rows now shown: a refresh replaces them and a
                // load more adds to them. A failed load leaves it as it was.
                switch (loadType) {
                    case "REFRESH":
                        recyclerAdapter.setData(data.getList());
                        break;
                    case "LOADING":
                        recyclerAdapter.addData(data.getList());
                        break;
                }
                // Example: a refresh returning 10 rows sets startRow to 10, and a load more
                // returning 10 more sets it to 20.
                startRow = praiseAdapter.getItemCount();
            }

            @Override
            public void onFailure(String err, String msg) {
                // On failure the offset stays as it was, so the next load more retries the same
                // rows.
                ToastUtils.showMessage(msg);
                finishLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable!=null) {
                    compositeDisposable.add(d);
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh and load-more states together, since the response may come from
     * either.
     */
    private void finishLoading() {
        refreshLayout.refreshComplete();
        recyclerAdapter.loadMoreComplete();
        recyclerView.setStartCheck(true);
    }

    @Override
    public void onLoadMore() {
        loadPraises("LOADING");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadPraises("REFRESH");
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // With no intent, only a toast is shown, and origUserId keeps its empty default for the
        // request.
        if (intent == null) {
            ToastUtils.showDefaultMessage("不存在");
        } else {
            origUserId = intent.getStringExtra(EXTRA_ORIG_USER_ID);
        }
    }

    /**
     * Passes only the user id; the other settings are fixed in the activity.
     */
    public static void start(Context context, String origUserId) {
        Intent intent = new Intent();
        intent.setClass(context, PraiseActivity.class);
        intent.putExtra(EXTRA_ORIG_USER_ID, origUserId);
        context.startActivity(intent);
    }
}
