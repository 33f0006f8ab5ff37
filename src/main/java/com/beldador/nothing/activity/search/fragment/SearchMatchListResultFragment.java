/*
 * Shows match search results in a two-column staggered grid with pull-to-refresh and load-more
 * paging. The request comes from the arguments. refresh() scrolls to the top and starts the
 * refresh layout, whose onRefreshBegin calls loadData with TYPE_REFRESH, while the
 * LoadMoreAdapter's onLoadMore calls it with TYPE_LOADING. handleResponse then replaces or appends
 * items and moves startRow forward. The parent changes the request through setSortType and
 * updateRequest and is told through ResultListener whether each loaded page had data. Clicking a
 * match opens its detail screen for a result, and the like state it returns is applied to the
 * remembered item.
 */
package com.beldador.nothing.activity.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.search.adapter.ChoiceMatchAdapter;
import com.beldador.nothing.module.model.dto.request.MatchSearchRequestDTO;
import com.beldador.nothing.module.model.dto.response.MatchSearchResponseDTO;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.SimplePtrFrameLayout;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.Disposable;

/**
 * Match 搜索结果列表
 *
 */

public class SearchMatchListResultFragment extends Fragment implements ChoiceMatchAdapter.OnMatchClickListener,
        LoadMoreAdapter.LoadMoreListener,PtrHandler {


    /**
     * 空View
     */
    private TextView emptyView;
    /**
     * 请求参数在Bundle中的键
     */
    private static final String KEY_REQUEST_DTO = "requestdto";
    /**
     * 数据刷新类型
     */
    public static final String TYPE_REFRESH = "REFRESH_TYPE";
    /**
     * 数据加载更多
     */
    public static final String TYPE_LOADING = "LOADING_TYPE";
    /**
     * Request code used when opening MatchDetailActivity; onActivityResult handles only results
     * that carry this code.
     */
    public static final int REQUEST_CODE_MATCH_DETAIL = 342;
    /**
     * 数据适配器
     */
    private ChoiceMatchAdapter dataSource;
    /**
     * loadmore控件
     */
    protected LoadMoreAdapter listAdapter;
    /**
     * 分页起始行
     */
    protected int startRow;
    /**
     * 请求参数
     */
    private MatchSearchRequestDTO requestDto;
    protected EmptyRecyclerView recyclerView;
    public SimplePtrFrameLayout refreshLayout;

    /**
     * 创建实例并传入请求参数
     */
    public static SearchMatchListResultFragment newInstance(MatchSearchRequestDTO requestDTO) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_REQUEST_DTO, requestDTO);
        SearchMatchListResultFragment fragment = new SearchMatchListResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.base_fragment_list);
        refreshLayout = (SimplePtrFrameLayout) view.findViewById(R.id.base_fragment_refresh_layout);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request must be set before refresh() runs, because loadData returns without
        // requesting anything while requestDto is null. initList and initRefreshLayout must also
        // come first, because refresh uses recyclerView and refreshLayout.
        requestDto = (MatchSearchRequestDTO) getArguments().getSerializable(KEY_REQUEST_DTO);

        initList();

        initRefreshLayout();

        // 初始化加载数据
        refresh();
    }

    public void refresh(){
        // autoRefresh is posted so that it runs after the current message, once the view has been
        // laid out. It makes the refresh layout call onRefreshBegin, which loads the first page.
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }


    /**
     * Item position in listAdapter of the last clicked match, including header rows. -1 means
     * nothing has been clicked, and updateLikeState then does nothing.
     */
    private int likedPosition = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MATCH_DETAIL
                && data != null) {
            // The extra defaults to -1 when it is absent, and then nothing changes. A value of 1
            // means liked, and any other value means not liked.
            int isLikeInt = data.getIntExtra("INTENT_DO_LIKE", -1);
            boolean isLiked = isLikeInt == 1;
            if (isLikeInt != -1) {
                updateLikeState(isLiked);
            }
        }
    }

    public void updateLikeState(boolean isLike) {
        if (likedPosition == -1) {
            return;
        }
        MatchSearchResponseDTO.Item item = (MatchSearchResponseDTO.Item) listAdapter.getItem(likedPosition);
        if (item != null) {
            Match match = item.getMatch();
            if (match != null) {
                // The item is updated only when the returned state differs from the current one.
                // The count then moves by one in the direction of the new state, for example from
                // 5 to 6 after a like or from 5 to 4 after an unlike.
                if (isLike == match.getIsPraise()) {
                    return;
                }
                match.setIsPraise(!match.getIsPraise());
                match.setPraiseCount(
                        match.getIsPraise() ? match.getPraiseCount() + 1
                                : match.getPraiseCount() - 1);
            }
            listAdapter.notifyItemChanged(likedPosition);
        }
    }

    @Override
    public void onMatchClick(int position, String matchId) {
        // dataSource positions do not count the header rows added by the LoadMoreAdapter wrapper,
        // but updateLikeState reads from that wrapper, so the header count is added. For example,
        // with 1 header a click at position 3 is stored as 4.
        likedPosition = position + listAdapter.getHeaderCount();
        MatchDetailActivity.startForResult(this, matchId, REQUEST_CODE_MATCH_DETAIL);
    }

    public interface ResultListener {
        /**
         * 结果是否有数据的回调
         */
        void onResultEmptyChanged(boolean hasData);
    }

    private ResultListener listener;

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public void initList() {
        //设置布局管理
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // 设置空view
        recyclerView.setLayoutManager(gridLayoutManager);
        // Two spans, so each row holds two items and they share the grid's width.
        recyclerView.setEmptyView(emptyView, 1);

        //分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adapter positions 0 and 1 are the first item in each column and get the 10dp top
                // margin. An even span index (the left column) gets 10dp on the left and 5dp on
                // the right, and the right column the reverse. This gives 10dp both at the outer
                // edges and between the two columns.
                int position = parent.getChildAdapterPosition(view);
                StaggeredGridLayoutManager.LayoutParams params
                        = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();
                //顶部分割
                if (position == 0 || position == 1) {
                    outRect.top = DisplayUtils.dpToPx(10.0F);
                }
                //左右分割
                if (spanIndex % 2 == 0) {
                    outRect.left = DisplayUtils.dpToPx(10.0F);
                    outRect.right = DisplayUtils.dpToPx(5.0F);
                } else {
                    outRect.left = DisplayUtils.dpToPx(5.0F);
                    outRect.right = DisplayUtils.dpToPx(10.0F);
                }
                // 底部分割
                outRect.bottom = DisplayUtils.dpToPx(10.0F);
            }
        });
        //设置数据适配器
        dataSource = new ChoiceMatchAdapter(getContext());
        dataSource.setListener(this);
        // The match adapter is wrapped by LoadMoreAdapter, and the wrapper is what the
        // RecyclerView shows, so item positions and data updates go through listAdapter.
        listAdapter = new LoadMoreAdapter(dataSource, getContext());
        listAdapter.attachRecyclerView(recyclerView, this);
        //设置adapter
        recyclerView.setAdapter(listAdapter);
    }

    private void initRefreshLayout() {
        //初始化刷新控件
        final SimpleRefreshHeader header = new SimpleRefreshHeader(getContext());

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);
        // This fragment is the PTR handler, so pull-to-refresh calls checkCanDoRefresh and
        // onRefreshBegin here.
        refreshLayout.setPtrHandler(this);
    }


    public void setSortType(int sortType) {
        // Only changes the stored request. The caller must call refresh() for the new sort order
        // to be loaded.
        requestDto.setSortType(sortType);
    }

    public void loadData(final String type) {
        if (requestDto == null) {
            return;
        }
        // A refresh restarts paging at row 0, while a load-more sends the startRow left by the
        // previous response.
        if (type.equals(TYPE_REFRESH)) {
            startRow = 0;
        }
        requestDto.setStartRow(startRow);
        requestDto.setEventCode("search");

        HttpUtils.request(
                HttpUtils.getApiService().searchMatch(requestDto),
                new HttpUtils.ResponseCallback<MatchSearchResponseDTO>() {
                    @Override
                    public void onSuccess(MatchSearchResponseDTO responseDTO) {
                        // A page counts as empty when the response, its list, or the list's size
                        // is null or zero. The listener is told this for every successful load,
                        // including load-more pages, before the items are applied.
                        boolean isEmpty = !(responseDTO != null && responseDTO.getList() != null
                                && responseDTO.getList().size() > 0);
                        if (listener != null) {
                            listener.onResultEmptyChanged(!isEmpty);
                        }
                        handleResponse(responseDTO, type);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        finishLoading();
                        ToastUtils.showMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                }
        );
    }

    protected void handleResponse(MatchSearchResponseDTO responseDTO, String type) {
        // Loading state is ended before the null check, so the refresh header and load-more
        // indicator stop even when no response body arrives.
        finishLoading();
        if (responseDTO == null) {
            return;
        }
        listAdapter.setHasMore(responseDTO.isHasNextPage());

        switch (type) {
            case TYPE_REFRESH:
                // The next startRow is advanced by the page size the server reports, not by the
                // number of items received. For example, with a page size of 20, a refresh sets
                // startRow to 20 and each load-more then adds 20, giving 40, 60 and so on.
                startRow = responseDTO.getPageSize();
                listAdapter.setData(responseDTO.getList());
                break;
            case TYPE_LOADING:
                startRow += responseDTO.getPageSize();
                listAdapter.addData(responseDTO.getList());
                break;
            default:
                break;
        }
    }

    public void updateRequest(MatchSearchRequestDTO requestDTO) {
        if (requestDTO != null) {
            // The incoming request, such as the filter result, takes the current sort type and
            // search text, so applying a filter does not reset them. It then replaces requestDto
            // and reloads from the first page.
            requestDTO.setSortType(requestDto.getSortType());
            requestDTO.setContent(requestDto.getContent());
            requestDto = requestDTO;
            refresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the default check reports that the content can still
        // be pulled down, which means the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadData(TYPE_REFRESH);
    }

    /**
     * Called on both success and failure, so the refresh header and the load-more state are reset
     * whichever way a request ends.
     */
    public void finishLoading() {
        recyclerView.setStartCheck(true);
        refreshLayout.refreshComplete();
        listAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMore() {
        loadData(TYPE_LOADING);
    }
}
