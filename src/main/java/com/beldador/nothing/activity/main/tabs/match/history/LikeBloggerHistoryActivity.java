/*
 * Shows the user's liked outfits as a paged two-column grid inside the list screen that
 * BaseListActivity provides. The base class builds the screen through initArgs,
 * createLayoutManager, createAdapterConfig and setupList, and calls loadData with "REFRESH" or
 * "LOADING". Each response either replaces or extends the shared adapter's data and moves
 * rowOffset forward by the page size. Every request's Disposable is collected in
 * compositeDisposable, which onDestroy disposes.
 */
package com.beldador.nothing.activity.main.tabs.match.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.CommonListRequestDTO;
import com.taltato.common.module.response.LikedMatchListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

/**
 * 喜欢的搭配历史记录
 */
public class LikeBloggerHistoryActivity extends BaseListActivity {

    private LikeBloggerHistoryAdapter adapter4;
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * 跳转搭配详情时使用的来源标识
     */
    public final static String GUESS_LIKE = "guessLike";

    private int rowOffset;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LikeBloggerHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void loadData(final String type) {

        CommonListRequestDTO commonListRequestDTO = new CommonListRequestDTO();
        // Any type other than "REFRESH" keeps the current offset, and a null type throws here. A
        // type that matches neither switch case still sends the request, but its result only
        // updates hasMore.
        if (type.equals("REFRESH")) rowOffset = 0;
        commonListRequestDTO.setStartRow(rowOffset);

        HttpUtils.request(HttpUtils.getApiService().getLikeMatchList(commonListRequestDTO), new HttpUtils.ResponseCallback<LikedMatchListResponseDTO>() {
            @Override
            public void onSuccess(LikedMatchListResponseDTO response) {
                //是否有下一页
                adapter.setHasMore(response.isHasNextPage());

                switch (type) {
                    case "REFRESH":
                        // Example: with a page size of 10, a refresh requests row 0 and sets the
                        // offset to 10. The next load-more requests row 10 and raises the offset
                        // to 20.
                        rowOffset = response.getPageSize();
                        adapter.setData(response.getList());
                        finishRefresh();
                        break;
                    case "LOADING":
                        rowOffset += response.getPageSize();
                        adapter.addData(response.getList());
                        adapter.setLoadMoreEnabled(response.isHasNextPage());
                        break;
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Failure ends the refresh indicator and turns off load-more, whichever type of
                // load failed.
                finishRefresh();
                adapter.setLoadMoreEnabled(false);
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // Tracking the subscription lets onDestroy cancel a request that is still in
                // flight.
                compositeDisposable.add(disposable);
            }
        });
    }

    @Override
    public String getTitleText() {
        return "喜欢的搭配";
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public String getEmptyText() {
        return "暂无喜欢的搭配";
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager t = new GridLayoutManager(this, 2);
        // 设置展示方向
        t.setOrientation(OrientationHelper.VERTICAL);
        return t;
    }

    @Override
    public BaseAdapter2 createAdapterConfig() {
        adapter4 = new LikeBloggerHistoryAdapter(this);
        return adapter4;
    }

    @Override
    public void initArgs() {
        // Created here because loadData and onDestroy use it without a null check.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void setupList(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);

                // Even adapter positions form the left column: 10dp on the outer side and 5dp on
                // the inner side, so two neighbouring cells leave a 10dp gap that matches the
                // outer edges. A view with no adapter position (-1) gives -1 % 2 == -1 and takes
                // the right-column offsets.
                if (position % 2 == 0) {
                    outRect.set(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(5.0F), 0);
                } else {
                    outRect.set(DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F), 0);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every tracked request, so no response callback reaches the adapter after the
        // screen is destroyed.
        compositeDisposable.dispose();
    }

}
