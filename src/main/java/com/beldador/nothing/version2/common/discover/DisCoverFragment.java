/*
 * Builds the discover tab as one vertical RecyclerView inside a pull-to-refresh frame. Its
 * LoadMoreAdapter stacks three headers (a horizontal hot-bloggers row, a horizontal new-bloggers
 * row and a title) above a paged list of recommended bloggers. initViews must run before initData,
 * which wires the adapters, the refresh header and the click listeners, then starts an automatic
 * refresh. A refresh asks the presenter for all three lists, and reaching the list end asks for
 * the next page. The presenter answers through the show methods, and showLoading ends both the
 * refresh and the load-more states.
 */
package com.beldador.nothing.version2.common.discover;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.HotsMatchsMoreActivity;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseMVPFragment;
import com.beldador.nothing.version2.common.discover.adapter.HotBloggerAdapter;
import com.beldador.nothing.version2.common.discover.adapter.NewBloggerAdapter;
import com.beldador.nothing.version2.common.discover.adapter.RecommendBloggerAdapter;
import com.beldador.nothing.version2.hotblogger.HotBloggerActivity;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class DisCoverFragment extends BaseMVPFragment<DisCoverContract.DisCoverView, DisCoverPresenterImpl> implements View.OnClickListener,
        LoadMoreAdapter.LoadMoreListener, DisCoverContract.DisCoverView, PtrHandler {

    private static final String TAG = "DisCoverFragment";

    private RecyclerView listView;
    /**
     * Wraps recommendAdapter, places the header views ahead of its items and reports reaching the
     * end through onLoadMore.
     */
    private LoadMoreAdapter concatAdapter;
    private RecommendBloggerAdapter recommendAdapter;

    public PtrFrameLayout refreshLayout;

    private View hotBloggerHeader;
    private RecyclerView hotBloggerList;
    private TextView hotBloggerMore;
    private HotBloggerAdapter hotBloggerAdapter;

    private View newBloggerHeader;
    private RecyclerView newBloggerList;
    private TextView newBloggerMore;
    private NewBloggerAdapter newBloggerAdapter;

    private View recommendTitle;

    @Override
    public DisCoverPresenterImpl createPresenter() {
        return new DisCoverPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }


    @Override
    public void initViews(View root) {
        // Only looks up and inflates views; the headers are inflated with a null parent and stay
        // detached until setupRecommendList hands them to concatAdapter.
        listView = (RecyclerView) root.findViewById(R.id.fragment_discover_list_view);
        refreshLayout = (PtrFrameLayout) root.findViewById(R.id.fragment_discover_refresh_layout);

        // 热门博主的头部
        hotBloggerHeader = LayoutInflater.from(getContext()).inflate(R.layout.title_fragment_discover_first, null);
        hotBloggerList = (RecyclerView) hotBloggerHeader.findViewById(R.id.hot_blogger_list);
        hotBloggerMore = (TextView) hotBloggerHeader.findViewById(R.id.hot_blogger_more);

        // 最新推荐的头部
        newBloggerHeader = LayoutInflater.from(getContext()).inflate(R.layout.title_fragment_discover_second, null);
        newBloggerList = (RecyclerView) newBloggerHeader.findViewById(R.id.new_blogger_list);
        newBloggerMore = (TextView) newBloggerHeader.findViewById(R.id.new_blogger_more);

        // 推荐博主的头部
        recommendTitle = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_title, null);
    }

    @Override
    public void initData() {
        // Order matters: the header rows get their adapters and the list gets concatAdapter before
        // autoRefresh runs last, so replies always find every adapter in place.
        setupHotBloggerList();
        setupNewBloggerList();
        setupRecommendList();
        setupRefreshHeader();
        bindClickListeners();

        autoRefresh();
    }

    /**
     * 设置热门博主的列表
     */
    private void setupHotBloggerList() {
        LinearLayoutManager hotBloggerLayoutManager = new LinearLayoutManager(getContext());
        hotBloggerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotBloggerList.setLayoutManager(hotBloggerLayoutManager);
        // Nested scrolling is off so this horizontal row, which lives inside the outer list, does
        // not take part in its nested scrolling.
        hotBloggerList.setNestedScrollingEnabled(false);
        hotBloggerAdapter = new HotBloggerAdapter(getActivity());
        hotBloggerList.setAdapter(hotBloggerAdapter);

        hotBloggerList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Keeps a 20dp margin at both row ends and 10dp between neighbours. For example,
                // with 4 items, item 0 gets 20 left and 5 right, items 1 and 2 get 5 and 5, and
                // item 3 gets 5 and 20. A lone item matches position 0 first, so it gets 20 and 5.
                // A view with no adapter position (-1) takes the middle case.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = DisplayUtils.dpToPx(20f);
                    outRect.right = DisplayUtils.dpToPx(5f);
                } else if (position == hotBloggerAdapter.getItemCount() - 1) {
                    outRect.left = DisplayUtils.dpToPx(5f);
                    outRect.right = DisplayUtils.dpToPx(20f);
                } else {
                    outRect.left = DisplayUtils.dpToPx(5f);
                    outRect.right = DisplayUtils.dpToPx(5f);
                }
            }
        });
    }

    /**
     * 设置最新推荐的列表
     */
    private void setupNewBloggerList() {
        LinearLayoutManager newBloggerLayoutManager = new LinearLayoutManager(getActivity());
        newBloggerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newBloggerList.setLayoutManager(newBloggerLayoutManager);
        newBloggerList.setNestedScrollingEnabled(false);

        newBloggerAdapter = new NewBloggerAdapter(getActivity());

        newBloggerList.setAdapter(newBloggerAdapter);

        newBloggerList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Same spacing rule as the hot bloggers row, measured against newBloggerAdapter's
                // item count.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = DisplayUtils.dpToPx(20f);
                    outRect.right = DisplayUtils.dpToPx(5f);
                } else if (position == newBloggerAdapter.getItemCount() - 1) {
                    outRect.left = DisplayUtils.dpToPx(5f);
                    outRect.right = DisplayUtils.dpToPx(20f);
                } else {
                    outRect.left = DisplayUtils.dpToPx(5f);
                    outRect.right = DisplayUtils.dpToPx(5f);
                }
            }
        });
    }

    /**
     * setup recommend list
     */
    private void setupRecommendList() {
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(recommendLayoutManager);
        recommendAdapter = new RecommendBloggerAdapter(getActivity());

        concatAdapter = new LoadMoreAdapter(recommendAdapter, getContext());
        // Header order sets screen order: hot bloggers, then new bloggers, then the recommend
        // title directly above the recommended items.
        concatAdapter.addHeaderView(hotBloggerHeader);
        concatAdapter.addHeaderView(newBloggerHeader);
        concatAdapter.addHeaderView(recommendTitle);
        // Registers this fragment as the LoadMoreListener, so reaching the end of listView calls
        // onLoadMore.
        concatAdapter.attachRecyclerView(listView ,this);

        listView.setAdapter(concatAdapter);
    }

    /**
     * setup refresh header
     */
    private void setupRefreshHeader() {
        SimpleRefreshHeader header = new SimpleRefreshHeader(getContext());

        refreshLayout.setHeaderView(header);
        // The header is both the visible view and a UI handler, so it follows the frame's pull and
        // refresh state changes.
        refreshLayout.addPtrUIHandler(header);

        // Horizontal drags, such as swiping the two header rows, do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
    }

    /**
     * bind click listeners
     */
    private void bindClickListeners() {
        hotBloggerMore.setOnClickListener(this);
        newBloggerMore.setOnClickListener(this);
    }

    protected void autoRefresh() {
        // Posted to the frame's message queue so the refresh starts after initData has finished,
        // and it then reaches onRefreshBegin like a manual pull.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void showLoading() {
        // The presenter calls this when a page reply or any error arrives, so it closes both the
        // pull-to-refresh and the load-more states.
        refreshLayout.refreshComplete();
        concatAdapter.loadMoreComplete();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void showHotBloggers(List<User> bloggers) {
        hotBloggerAdapter.setItems(bloggers);
    }

    @Override
    public void showNewBloggers(List<Match> newBloggers) {
        newBloggerAdapter.setItems(newBloggers);
    }

    @Override
    public void showRecommendBloggers(List<User> users, boolean hasMoreData) {
        // Replaces the recommended items and makes listView visible; hasMoreData decides whether
        // the adapter keeps offering load-more.
        concatAdapter.setHasMore(hasMoreData);
        concatAdapter.setData(users);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMoreRecommendBloggers(List<User> users, boolean hasMoreData) {
        // Appends a later page to the items already shown instead of replacing them.
        concatAdapter.setHasMore(hasMoreData);
        concatAdapter.addData(users);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start only when the content cannot scroll further up, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // One refresh issues three independent requests: the hot row, the new row, and the first
        // recommended page, because REFRESH_TYPE resets paging. Only the page reply and errors
        // call showLoading, so the refresh animation ends when that reply or an error arrives.
        presenter.refreshRecommendBloggers();
        presenter.refreshNewBloggers();
        presenter.loadMoreBloggers("REFRESH_TYPE");
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreBloggers("LOADING_TYPE");
    }

    @Override
    public void onClick(View view) {
        // Only the two more labels are registered here, so any other id falls through with no
        // action.
        switch (view.getId()) {
            case R.id.hot_blogger_more:
                HotBloggerActivity.start(getActivity());
                break;
            case R.id.new_blogger_more:
                HotsMatchsMoreActivity.start(getActivity(), 1);
                break;
        }
    }
}
