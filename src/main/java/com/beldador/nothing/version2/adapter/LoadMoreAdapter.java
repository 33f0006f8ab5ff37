/*
 * Shows an inner BaseAdapter2's rows between header views and one footer row that holds a progress
 * bar, and drives paging from scroll events. The observer on the inner adapter passes its changes
 * on with positions moved down by the header count. It falls back to a full refresh when the
 * footer's visibility flips. A scroll that reaches the footer sets loading and calls onLoadMore
 * once. The caller then has to call setHasMore, loadMoreComplete or setLoadMoreEnabled to clear
 * loading before another page is asked for.
 */
package com.beldador.nothing.version2.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载更多: wraps a BaseAdapter2, puts header views above its rows and a loading footer below
 * them, and asks its LoadMoreListener for the next page when the list is scrolled to the end.
 * Positions given to getItem, isDataItem, removeItem and notify* are positions in this adapter,
 * headers included.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A header's view type is this plus its index, so the third header gets 100002;
     * onCreateViewHolder subtracts it to find the view again.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    /**
     * The second adapter wrapped has its types shifted by 1000, so its type 1 becomes 1001. Inner
     * types are kept apart only while they stay below this step and, once shifted, below
     * TYPE_HEADER.
     */
    private static final int TYPE_INNER_STEP = 1000;

    private BaseAdapter2 adapter;
    /**
     * Every adapter wrapped so far. Their rows' view types are kept apart (by TYPE_INNER_STEP times the index here),
     * so that a row made by one is never bound by another after a swap.
     */
    private List<BaseAdapter2> innerAdapters = new ArrayList<>();
    private Context context;
    private List<View> headerViews = new ArrayList<>();
    private LoadMoreListener listener;

    /**
     * Starts false, so no page is asked for until setHasMore(true) is called.
     */
    private boolean hasMore = false;
    /**
     * Set by checkLoadMore and cleared only by setHasMore, loadMoreComplete and
     * setLoadMoreEnabled; it stops the scroll events that keep firing at the end from asking for
     * the same page again.
     */
    private boolean loading = false;
    private boolean loadMoreEnabled = true;

    /**
     * Forwards the inner adapter's changes, moved down by the header count.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The inner adapter gives no positions here, so the whole list is rebound.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // The footer shows only under rows, so the first rows bring it in as well.
            if (isFooterShown() != footerShownFor(adapter.getItemCount() - itemCount)) {
                // Example: hasMore is true, the list is empty and 3 rows are inserted; the count
                // before was 0 (footer hidden) and is now 3 (shown), so everything is rebound and
                // the footer's bar appears.
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // The count before removal is the current count plus itemCount. Removing both rows of
            // a 2-row list gives 2 before and 0 after, which hides the footer and forces a full
            // refresh.
            if (isFooterShown() != footerShownFor(adapter.getItemCount() + itemCount)) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are not passed on with the header offset; the whole list is rebound instead.
            notifyDataSetChanged();
        }
    };

    public LoadMoreAdapter(BaseAdapter2 adapter, Context context) {
        // The context is kept for building the footer's FrameLayout and ProgressBar.
        this.context = context;
        setInnerAdapter(adapter);
    }

    /**
     * 加载更多监听
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Swaps the wrapped adapter; headers and the load-more state stay.
     */
    public void setInnerAdapter(BaseAdapter2 adapter) {
        if (this.adapter != null) {
            // Unregistered first, so that changes in the old adapter stop reaching this one.
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        // An adapter's index here fixes its view-type offset; wrapping the same adapter again
        // reuses the index it got first.
        if (!innerAdapters.contains(adapter)) {
            innerAdapters.add(adapter);
        }
        adapter.registerAdapterDataObserver(observer);
        // Row count and view types may all differ after the swap, so everything is rebound.
        notifyDataSetChanged();
    }

    /**
     * Listens to the list's scrolling and calls listener.onLoadMore once the last row shows, while
     * more pages exist and no page is loading.
     */
    public void attachRecyclerView(RecyclerView recyclerView, LoadMoreListener listener) {
        this.listener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling down or right checks, so scrolling back from the end never asks
                // for a page.
                if (dy > 0 || dx > 0) {
                    checkLoadMore(recyclerView);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Also checks when scrolling stops, covering a list that comes to rest with
                    // the footer already in view.
                    checkLoadMore(recyclerView);
                }
            }
        });
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        // An empty inner adapter never triggers loading, so the first page has to be loaded by the
        // caller; before attachRecyclerView runs, listener is null.
        if (loading || !hasMore || !loadMoreEnabled || listener == null || adapter.getItemCount() == 0) {
            return;
        }
        // The last position is the footer. With 1 header and 10 rows the count is 12, so loading
        // starts once position 11 is visible.
        if (findLastVisiblePosition(recyclerView.getLayoutManager()) >= getItemCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }

    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager is a LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            // Takes the largest of the per-span last positions, since any span may hold the lowest
            // row.
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Any other layout manager yields -1, so it never triggers loading.
        return -1;
    }

    public void addHeaderView(View view) {
        // New headers go after the existing ones and take the next header view type.
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    //替换数据
    public void setData(List items) {
        // The inner adapter's own notifications reach the observer, which passes them on with the
        // header offset.
        adapter.setItems(items);
    }

    //添加到最后
    public void addData(List items) {
        adapter.addAllToEnd(items);
    }

    /**
     * Whether a next page exists; a page result also ends the pending load.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.loading = false;
        // Rebinds so that the footer's progress bar follows the new hasMore value.
        notifyDataSetChanged();
    }

    /**
     * Ends the pending load, so the next scroll to the end may ask again.
     */
    public void loadMoreComplete() {
        // Nothing is rebound, because the footer's visibility does not depend on loading.
        loading = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // Turning paging off or on also drops any pending load, and the rebind updates the
        // footer's bar.
        this.loading = false;
        notifyDataSetChanged();
    }

    public boolean isDataItem(int position) {
        int index = position - getHeaderCount();
        // With 2 headers and 5 rows, positions 2 to 6 are data, 0 and 1 are headers and 7 is the
        // footer.
        return index >= 0 && index < adapter.getItemCount();
    }

    public Object getItem(int position) {
        // Moves the position past the headers to get an index into the inner adapter.
        return adapter.getItem(position - getHeaderCount());
    }

    public void removeItem(int position) {
        adapter.removeItemAt(position - getHeaderCount());
    }

    private boolean isFooterShown() {
        return footerShownFor(adapter.getItemCount());
    }

    private boolean footerShownFor(int rowCount) {
        // Takes a row count as a parameter, so the observer can compare the counts before and
        // after a change.
        return hasMore && loadMoreEnabled && rowCount > 0;
    }

    /**
     * The footer row is always there (the lists count it: EmptyRecyclerView.setEmptyView(view, 1)); its progress
     * bar shows only while a next page may load.
     */
    @Override
    public int getItemCount() {
        // With 2 headers and no rows this gives 3: the headers plus the footer.
        return getHeaderCount() + adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER + position;
        }
        if (!isDataItem(position)) {
            return TYPE_FOOTER;
        }
        // Moves the inner type into this adapter's range using the wrapped adapter's index.
        return adapter.getItemViewType(position - getHeaderCount()) + innerAdapters.indexOf(adapter) * TYPE_INNER_STEP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + getHeaderCount()) {
            // Header views are handed to the holder as they are, so each header view is shown in
            // one row only.
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
        }
        if (viewType == TYPE_FOOTER) {
            // The footer is built in code with its ProgressBar as the only child, which
            // onBindViewHolder reaches as child 0.
            FrameLayout footer = new FrameLayout(context);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new FixedViewHolder(footer);
        }
        // Takes the offset back off, so the inner adapter gets the view types it produced.
        return adapter.onCreateViewHolder(parent, viewType - innerAdapters.indexOf(adapter) * TYPE_INNER_STEP);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isDataItem(position)) {
            // Headers need no binding; the branch below handles only the footer.
            adapter.onBindViewHolder(holder, position - getHeaderCount());
        } else if (position >= getHeaderCount()) {
            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(isFooterShown() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Headers and the footer take a whole row of a grid.
        RecyclerViewHelper.attachSpanSize(adapter, recyclerView, new RecyclerViewHelper.SpanSizeCallback() {
            @Override
            public int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup old, int position) {
                if (!isDataItem(position)) {
                    return layoutManager.getSpanCount();
                }
                // Data rows keep the span size from the lookup that was there before, or 1 when
                // there was none.
                return old == null ? 1 : old.getSpanSize(position);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FixedViewHolder) {
            // Only headers and the footer use FixedViewHolder, so only they reach setFullSpan.
            RecyclerViewHelper.setFullSpan(holder);
        }
    }

    /**
     * Marks the header and footer rows, as opposed to holders made by the inner adapter.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
