/*
 * Wraps the caller's adapter in HeaderFooterAdapter, which maps grid positions to rows. Header
 * rows come first, then the items padded to whole rows, then footer rows; each header or footer
 * row is columns() cells long. The same mapping drives getView, the view types, the enabled state
 * and the click listener, which maps positions back before calling the caller. The adapter reads
 * the two holder lists on each call, so adding a header or footer after setAdapter only needs a
 * change notification.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header and footer views, as ListView has. Each header or footer takes
 * a whole row: its first cell holds the view, stretched over the grid's width, and the other cells
 * of the row stay empty. Item clicks report the position in the caller's adapter and ignore the
 * header, footer and filler cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Null until setAdapter. Until then no mapping happens, and clicks pass the grid position
     * through.
     */
    private HeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // Order of addition is row order. The notification makes a grid that already has an
        // adapter ask again for its count and views.
        headerViews.add(holder(view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(holder(view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * One holder a header or footer, made once: the grid asks for a row's view more than once (to
     * measure, then to lay out), and each answer must be the view it shows.
     */
    private View holder(View view) {
        FullWidthLayout holder = new FullWidthLayout(getContext());
        holder.addView(view);
        return holder;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new wrapper is made each time. Headers and footers stay in this view's lists, so they
        // carry over to the new adapter.
        wrapper = new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with one header and 3 columns: grid position 3 maps to item 0, while a
                // header cell such as 1 maps to -1 and the click is dropped.
                int index = wrapper == null ? position : wrapper.toAdapterIndex(position);
                if (index >= 0) {
                    listener.onItemClick(parent, view, index, id);
                }
            }
        });
    }

    private int columns() {
        int columns = getNumColumns();
        // Falls back to one column when getNumColumns is not positive, so the cell arithmetic
        // never divides by zero.
        return columns > 0 ? columns : 1;
    }

    /**
     * Holds a header or footer. It measures itself over the grid's whole width, so it reaches
     * over the empty cells of its row.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's content width, so the holder spans every column whatever cell width
            // the grid offers.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // Before the grid has a measured width this is 0 or less, and the cell's own spec is
            // used.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                // Forwards the caller's change notices, so the grid refreshes when the caller's
                // data changes.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        private int itemCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        /** Items padded up to whole rows. */
        private int itemCells() {
            int columns = columns();
            // Rounds up: 4 items in 3 columns make 6 cells, and 0 items make 0.
            return (itemCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // Example with 3 columns, one header, 4 items and one footer: 3 + 6 + 3 = 12 cells.
            // The header row is 0–2, items 3–6, fillers 7–8 and the footer row 9–11.
            return (headerViews.size() + footerViews.size()) * columns() + itemCells();
        }

        /**
         * The position in the caller's adapter, or -1 for header, footer and filler cells.
         */
        int toAdapterIndex(int position) {
            int index = position - headerViews.size() * columns();
            // Padding cells past itemCount, the fillers after the last item, also map to -1.
            return index >= 0 && index < itemCount() ? index : -1;
        }

        @Override
        public Object getItem(int position) {
            int index = toAdapterIndex(position);
            return index >= 0 ? adapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = toAdapterIndex(position);
            return index >= 0 ? adapter.getItemId(index) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = toAdapterIndex(position);
            // Header, footer and filler cells are never enabled, which is why areAllItemsEnabled
            // returns false.
            return index >= 0 && adapter.isEnabled(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // The caller's types, then one for header and footer holders and one for filler cells.
            return (adapter == null ? 1 : adapter.getViewTypeCount()) + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // With no caller adapter base is 1, so holders use type 1 and fillers type 2, within
            // the count of 3 that getViewTypeCount gives.
            int base = adapter == null ? 1 : adapter.getViewTypeCount();
            int index = toAdapterIndex(position);
            if (index >= 0) {
                // The caller's types stay in 0..base-1, below the two extra types.
                return adapter.getItemViewType(index);
            }
            return isRowHolder(position) ? base : base + 1;
        }

        /** True for the first cell of a header or footer row. */
        private boolean isRowHolder(int position) {
            int columns = columns();
            int headerCells = headerViews.size() * columns;
            if (position < headerCells) {
                // In the 12-cell example, cell 0 is a holder and cells 1 and 2 are fillers.
                return position % columns == 0;
            }
            int footerStart = headerCells + itemCells();
            // In that example the footer row starts at 9: 9 is a holder, and 10 and 11 are
            // fillers. Positions 7 and 8 match neither test, so they are fillers.
            return position >= footerStart && (position - footerStart) % columns == 0;
        }

        private View rowView(int position) {
            int columns = columns();
            int headerCells = headerViews.size() * columns;
            if (position < headerCells) {
                // Called only for header or footer cells: position / columns picks the header, and
                // footer rows count from the footer's first cell.
                return headerViews.get(position / columns);
            }
            return footerViews.get((position - headerCells - itemCells()) / columns);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = toAdapterIndex(position);
            if (index >= 0) {
                return adapter.getView(index, convertView, parent);
            }
            if (isRowHolder(position)) {
                // The holder goes back as it is, whatever convertView holds.
                return rowView(position);
            }
            // An empty cell beside a header or footer, or after the last item.
            View filler = convertView != null && !(convertView instanceof FullWidthLayout) ? convertView : new View(parent.getContext());
            filler.setVisibility(INVISIBLE);
            // Beside a header or footer it is as tall as that row: the grid puts the next row below
            // the last cell of this one.
            int headerCells = headerViews.size() * columns();
            boolean itemRow = position >= headerCells && position < headerCells + itemCells();
            // Here rowView is reached only for fillers in header and footer rows. Before the
            // holder's first measure its measured height is 0.
            filler.setMinimumHeight(itemRow ? 0 : rowView(position).getMeasuredHeight());
            return filler;
        }
    }
}
