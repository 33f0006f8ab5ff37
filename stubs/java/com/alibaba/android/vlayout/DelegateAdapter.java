/*
 * Lays sections out without vlayout's layout engine: the constructor ignores its
 * VirtualLayoutManager, which in vlayout is handed the sections' LayoutHelpers to lay out, and
 * margins are added instead as item offsets by a decoration fitted when the adapter is attached.
 */
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces vlayout's DelegateAdapter: one RecyclerView adapter that shows the items of the added
 * adapters (sections) one after another, in the order they were added. View types are mapped so
 * that the sections' own types never clash, each section's change notifications are passed on at
 * its offset, and each section's LayoutHelper (read when the adapter is added) gives its margins.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** A global view type is an index into these two lists: the section and its own view type. */
    private final List<Adapter> typeAdapters = new ArrayList<>();
    private final List<Integer> typeLocal = new ArrayList<>();
    private RecyclerView recyclerView;

    private final RecyclerView.ItemDecoration marginDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.setEmpty();
            int position = parent.getChildLayoutPosition(view);
            for (int i = 0, offset = 0; i < adapters.size() && position >= 0; i++) {
                int count = adapters.get(i).getItemCount();
                if (position < offset + count) {
                    if (helpers.get(i) != null) {
                        helpers.get(i).getItemOffsets(outRect, position - offset, count);
                    }
                    return;
                }
                offset += count;
            }
        }
    };

    /**
     * The layout manager lays the sections out as one vertical list.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager) {
    }

    public void addAdapter(Adapter adapter) {
        adapter.registerAdapterDataObserver(new SectionObserver(adapter));
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = findSection(position);
        Adapter adapter = adapters.get(index);
        int localType = adapter.getItemViewType(position - offsetOf(index));
        for (int type = 0; type < typeAdapters.size(); type++) {
            if (typeAdapters.get(type) == adapter && typeLocal.get(type) == localType) {
                return type;
            }
        }
        typeAdapters.add(adapter);
        typeLocal.add(localType);
        return typeAdapters.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeAdapters.get(viewType).onCreateViewHolder(parent, typeLocal.get(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = findSection(position);
        adapters.get(index).onBindViewHolder(holder, position - offsetOf(index));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(marginDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(marginDecoration);
        this.recyclerView = null;
    }

    private int findSection(int position) {
        for (int i = 0, offset = 0; i < adapters.size(); i++) {
            offset += adapters.get(i).getItemCount();
            if (position < offset) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("No item at " + position + ", count " + getItemCount());
    }

    private int offsetOf(int index) {
        int offset = 0;
        for (int i = 0; i < index; i++) {
            offset += adapters.get(i).getItemCount();
        }
        return offset;
    }

    /**
     * A section's first and last rows carry its margins, so they are measured again after a change.
     */
    private void invalidateMargins() {
        if (recyclerView != null && !recyclerView.isComputingLayout()) {
            recyclerView.invalidateItemDecorations();
        }
    }

    /**
     * Passes a section's change notifications on at the section's offset.
     */
    private class SectionObserver extends RecyclerView.AdapterDataObserver {
        private final Adapter adapter;

        SectionObserver(Adapter adapter) {
            this.adapter = adapter;
        }

        private int offset() {
            return offsetOf(adapters.indexOf(adapter));
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
            invalidateMargins();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(offset() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(offset() + positionStart, itemCount);
            invalidateMargins();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(offset() + positionStart, itemCount);
            invalidateMargins();
        }
    }

    /**
     * A section of a DelegateAdapter: an ordinary RecyclerView adapter that also names its
     * LayoutHelper.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
