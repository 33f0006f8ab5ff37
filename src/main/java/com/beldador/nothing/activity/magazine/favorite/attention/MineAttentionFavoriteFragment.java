/*
 * Shows the magazines the stored user follows, with pull-to-refresh and paging. initViews finds
 * the views and initData builds the adapter chain (FavoriteMagazineAdapter wrapped by
 * LoadMoreAdapter) and the refresh header. The first load waits until the fragment becomes
 * visible. A pull-down (onRefreshBegin) and reaching the list end (onLoadMore) both go through
 * requestMagazines, which shares startRow as the paging offset. Every response or failure calls
 * finishLoading to stop both spinners. Rows cannot swipe open, delete and edit are ignored, and a
 * row tap opens the share URL in a web view.
 */
package com.beldador.nothing.activity.magazine.favorite.attention;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.UserCreatedMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 关注收藏夹
 */
public class MineAttentionFavoriteFragment extends BaseFragment implements FavoriteMagazineAdapter.OnMagazineActionListener, LoadMoreAdapter.LoadMoreListener, PtrHandler {
    private EmptyRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private FavoriteMagazineAdapter magazineAdapter;
    private LoadMoreAdapter adapter;
    /**
     * Offset of the next page. It is reset to 0 on refresh and advanced by each response's page
     * size.
     */
    private int startRow;
    /**
     * Collects every request subscription so that onDestroy can dispose of any still pending.
     */
    private CompositeDisposable disposables;
    private View emptyView;
    /**
     * Makes the automatic first refresh happen once, the first time the fragment is visible after
     * its views exist.
     */
    private boolean needsInitialLoad = true;

    public static MineAttentionFavoriteFragment newInstance() {
        return new MineAttentionFavoriteFragment();
    }

    @Override
    public void initViews(View view) {
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.fragment_mine_create_list);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.fragment_mine_create_refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    public void initData() {
        disposables = new CompositeDisposable();
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint can arrive before initViews. While refreshLayout is still null the
        // flag stays true, so a later visible hint retries the load.
        if (isVisibleToUser && needsInitialLoad) {
            if (refreshLayout != null) {
                needsInitialLoad = false;
                scrollToTopAndRefresh();
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    // Only the item at adapter position 0 gets a 10dp top gap; every other item
                    // keeps the default offsets.
                    outRect.top = DisplayUtils.dpToPx(10.0F);
                }
            }
        });

        // False keeps rows from swiping open, so the delete and edit buttons cannot be reached
        // from this list.
        magazineAdapter = new FavoriteMagazineAdapter(getContext(), false);
        magazineAdapter.setListener(this);
        // LoadMoreAdapter wraps the magazine adapter, so data changes (setData, addData,
        // setHasMore) go through the wrapper.
        adapter = new LoadMoreAdapter(magazineAdapter, getContext());
        adapter.attachRecyclerView(recyclerView, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView, 1);
    }

    private void initRefreshLayout() {
        SimpleRefreshHeader refreshHeader = new SimpleRefreshHeader(getContext());
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        // Horizontal drags do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
    }

    protected void scrollToTopAndRefresh() {
        recyclerView.smoothScrollToPosition(0);
        // autoRefresh is posted to the layout's message queue instead of being called inline. It
        // leads to onRefreshBegin and thus a REFRESH_TYPE request.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    private void requestMagazines(final String loadType) {
        UserCreatedMagazineRequestDTO requestDTO = new UserCreatedMagazineRequestDTO();
        String userId = AppPreferences.getInstance(getContext()).getString("sp_userid");
        requestDTO.setId(userId);
        // A refresh restarts at row 0; a LOADING_TYPE call keeps the current startRow.
        if (loadType.equals("REFRESH_TYPE")) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        HttpUtils.request(HttpUtils.getApiService().findFollowMagazineListByUser(requestDTO), new HttpUtils.ResponseCallback<FindHotListByFindDTO>() {
            @Override
            public void onSuccess(FindHotListByFindDTO result) {
                MineAttentionFavoriteFragment.this.finishLoading();
                // hasNextPage tells LoadMoreAdapter whether reaching the end should call
                // onLoadMore again.
                adapter.setHasMore(result.getHasNextPage());
                switch (loadType) {
                    case "REFRESH_TYPE":
                        // Example: a refresh returning pageSize 10 sets startRow to 10. The next
                        // load-more then requests from 10, and a pageSize of 10 moves startRow to
                        // 20.
                        startRow = result.getPageSize();
                        adapter.setData(result.getList());
                        break;
                    case "LOADING_TYPE":
                        startRow += result.getPageSize();
                        adapter.addData(result.getList());
                        break;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                MineAttentionFavoriteFragment.this.finishLoading();
                // On failure, startRow and the shown data stay unchanged; only the server's
                // message is shown.
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Registered so that onDestroy can dispose of it.
                disposables.add(disposable);
            }
        });
    }

    /**
     * 加载完成
     */
    private void finishLoading() {
        adapter.loadMoreComplete();
        refreshLayout.refreshComplete();
        recyclerView.setStartCheck(true);
    }


    @Override
    public void onLoadMore() {
        requestMagazines("LOADING_TYPE");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull-down is allowed only when the list cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestMagazines("REFRESH_TYPE");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_attention_favorite;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposing of the pending subscriptions stops their callbacks from reaching views
            // after the fragment is destroyed.
            disposables.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; a successful result for request code 542 scrolls to the
        // top and refreshes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 542:
                scrollToTopAndRefresh();
                break;
        }
    }

    /**
     * Deletes are not handled in this list.
     */
    @Override
    public void onDelete(String magazineId, int position) {
    }

    @Override
    public void onShare(String magazineId, String shareUrl) {
        // Opens the share URL in a web view through StartActivityUtil.
        StartActivityUtil.openWebView(getActivity(), shareUrl);
    }

    @Override
    public void onEdit(int position, String title, String content, String magazineId, boolean open) {

    }
}
