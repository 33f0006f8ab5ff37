/*
 * A RecyclerView that trades places with a separate empty view whenever its adapter's item count,
 * minus otherCount, is zero. An observer on the current adapter re-checks on change, insert and
 * remove, and each setter re-checks at once.
 */
package com.taltato.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    private int otherCount;
    private boolean startCheck;
    /**
     * Item changed and moved events leave the count unchanged, so only these three callbacks
     * trigger a check.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView, int otherCount) {
        this.emptyView = emptyView;
        this.otherCount = otherCount;
        updateEmptyState();
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Nothing happens until setStartCheck(true) has been called and both an empty view and an
        // adapter are set. Until then both views keep their visibility.
        if (emptyView != null && getAdapter() != null && startCheck) {
            // With otherCount 1, an adapter of one item counts as empty and one of two items does
            // not. The test is exact equality, so a count below otherCount is not treated as
            // empty.
            boolean emptyViewVisible = getAdapter().getItemCount() - this.otherCount == 0;

            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public void setStartCheck(boolean startCheck) {
        this.startCheck = startCheck;
        updateEmptyState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so changes in a replaced adapter
        // no longer toggle the views.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        updateEmptyState();
    }
}
