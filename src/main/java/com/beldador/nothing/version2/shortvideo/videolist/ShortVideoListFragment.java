/*
 * Shows one grid of short videos for the flag passed in its arguments, fetching pages by row
 * offset. initArgs reads the flag and builds the adapter. loadData sends a request and either
 * replaces the rows or appends to them, depending on the type string it is given. The flag 1
 * fragment loads as soon as setupListeners runs, and the others wait until first shown to the
 * user. Request subscriptions go into a shared CompositeDisposable that is disposed in onDestroy,
 * and a tapped item opens the player with its video id.
 */
package com.beldador.nothing.version2.shortvideo.videolist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListFragment;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.shortvideo.play.ShortVideoPlayActivity;
import com.taltato.common.module.request.ShortVideoListRequestDTO;
import com.taltato.common.module.response.ShortVideoListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 短视频list
 */
public class ShortVideoListFragment extends BaseListFragment implements ShortVideoListAdapter.OnItemClickListener {

    /**
     * Argument key under which newInstance stores the flag.
     */
    private static final String INTENT_FLAG = "intent_flag";

    /**
     * Sent with every request; stays 1 if the argument is missing.
     */
    private int flag = 1;
    /**
     * Offset of the next page: reset to 0 on refresh, then moved forward by each response's page
     * size. For example, pages of 10 give offsets 0, 10 and 20.
     */
    private int startRow;
    /**
     * Keeps the loaded rows so that onItemClick can turn a position into a video id.
     */
    private ArrayList<ShortVideoListResponseDTO.ShortVideoList> videoList;
    private ShortVideoListAdapter adapter;
    /**
     * Set to false on the first visible load, so tabs with flags 2 and 3 load only once this way.
     */
    private boolean needLoad = true;
    private CompositeDisposable disposables;

    /**
     * 创建
     *
     * @param flag 标识
     * @return fragment
     */
    public static ShortVideoListFragment newInstance(int flag) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_FLAG, flag);
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData(final String type) {

        ShortVideoListRequestDTO requestDTO = new ShortVideoListRequestDTO();
        requestDTO.setFlag(flag);

        // Any other type keeps the current offset, so "LOADING_TYPE" asks for the next page.
        if (type.equals("REFRESH_TYPE")) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);

        HttpUtils.request(HttpUtils.getApiService().getShortVideoList(requestDTO), new HttpUtils.ResponseCallback<ShortVideoListResponseDTO>() {
            @Override
            public void onSuccess(ShortVideoListResponseDTO shortVideoListResponseDTO) {

                // Uses BaseListFragment's adapter field, not this class's own adapter field.
                ShortVideoListFragment.super.adapter.setHasMore(shortVideoListResponseDTO.isHasNextPage());

                switch (type) {
                    case "REFRESH_TYPE":
                        // After a refresh of 10 rows, the next load-more starts at row 10.
                        startRow = shortVideoListResponseDTO.getPageSize();
                        // The cast needs getList to return an ArrayList, and the same list is kept
                        // for onItemClick.
                        videoList = (ArrayList<ShortVideoListResponseDTO.ShortVideoList>) shortVideoListResponseDTO.getList();
                        ShortVideoListFragment.super.adapter.setData(shortVideoListResponseDTO.getList());
                        break;
                    case "LOADING_TYPE":
                        startRow += shortVideoListResponseDTO.getPageSize();
                        // Appends to the list from the last refresh, so load-more needs a
                        // successful refresh first.
                        videoList.addAll(shortVideoListResponseDTO.getList());
                        ShortVideoListFragment.super.adapter.addData(shortVideoListResponseDTO.getList());
                        break;
                    default:
                        break;
                }

                // Called for both types so that the base list ends its refresh or loading state.
                finishRefresh(shortVideoListResponseDTO.isHasNextPage());
            }

            @Override
            public void onFailure(String code, String error) {
                // The offset and rows stay as they were, so a retry asks for the same page.
                finishRefresh(false);
                ToastUtils.showMessage(error);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    @Override
    public void setupList(RecyclerView recyclerView) {
        // Even positions, the left column, get a 1dp right inset and odd ones a 1dp left inset, so
        // columns are 2dp apart; every cell gets a 3dp bottom gap. For example, position 4 is even
        // and gets the right inset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) % 2 == 0){
                    outRect.right = DisplayUtils.dpToPx(1.0F);
                }else {
                    outRect.left = DisplayUtils.dpToPx(1.0F);
                }

                outRect.bottom = DisplayUtils.dpToPx(3.0F);
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        layoutManager.setAutoMeasureEnabled(true);
        return layoutManager;
    }

    @Override
    public BaseAdapter2 createAdapterConfig() {
        // Returns the adapter built in initArgs.
        return adapter;
    }

    @Override
    public void initArgs() {
        adapter = new ShortVideoListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        flag = getArguments().getInt(INTENT_FLAG, 1);
    }

    @Override
    public String getEmptyText() {
        return "暂无视频数据";
    }

    @Override
    public void setupListeners() {
        disposables = new CompositeDisposable();
        // Only the first tab loads here; the others load in setUserVisibleHint.
        if (flag == 1){
            scrollToTopAndRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive many times; needLoad limits this to one load, and flag != 1
            // avoids repeating the load from setupListeners.
            if (needLoad && flag != 1) {
                needLoad = false;
                scrollToTopAndRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers destruction before setupListeners has created the container.
        if (disposables != null){
            disposables.dispose();
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes videoList, which loadData fills alongside the adapter.
        ShortVideoPlayActivity.start(getContext(), videoList.get(position).getId());
    }
}
