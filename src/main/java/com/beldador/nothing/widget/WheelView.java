/*
 * Draws a picker by laying out a private column of adapter item views that is never attached to
 * the window, then painting it, shifted by the scroll offset, under two divider lines. The touch,
 * scroll and draw paths share state: currentItem and scrollingOffset together give the exact
 * position, and firstItem records which adapter position the column starts at. Each onDraw
 * rebuilds the column for that position. Touches go to GestureScroller, whose callbacks move the
 * offset through doScroll, which turns whole item heights into changes of currentItem. Adapter
 * changes reach the wheel through a DataSetObserver that relayouts and redraws.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems rows of its adapter with the current item in the
 * middle between two lines; dragging or flinging (through GestureScroller) moves the items, and
 * when the motion ends the nearest item snaps to the middle and becomes current. Changes of the
 * current item go to the changing listeners. With setCyclic(true) the last item is followed by
 * the first again.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached height of one item; 0 means unknown, and getItemHeight fills it from the first item
     * view.
     */
    private int itemHeight = 0;
    private boolean cyclic = false;

    private WheelViewAdapter viewAdapter;
    /** Holds the item views for the positions in the current range, top to bottom. */
    private LinearLayout itemsLayout;
    /**
     * Adapter position of the column's first child; set by rebuildItems and used by onDraw to
     * place currentItem.
     */
    private int firstItem;
    private final WheelViewCache recycle = new WheelViewCache(this);

    private final GestureScroller scroller;
    /**
     * True between onScrollStart and onScrollEnd; onTouchEvent treats an up event without it as a
     * tap.
     */
    private boolean scrollingPerformed;
    /** How far, in pixels, the items sit below their rest position. */
    private int scrollingOffset;

    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A content change keeps the cached views; an invalidation also drops them and the
            // scroll offset.
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new GestureScroller(context, scrollingListener);
        linePaint.setColor(getResources().getColor(R.color.C4));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    private final GestureScroller.OnScrollListener scrollingListener = new GestureScroller.OnScrollListener() {
        @Override
        public void onScrollStart() {
            scrollingPerformed = true;
        }

        @Override
        public void onScroll(int distance) {
            // doScroll updates currentItem and leaves the remainder smaller than an item in
            // scrollingOffset, which the clamp below bounds to one view height either way.
            doScroll(distance);
            int height = getHeight();
            // A fling past either end of a non-cyclic wheel stops at that end.
            if (scrollingOffset > height) {
                scrollingOffset = height;
                scroller.stopScroll();
            } else if (scrollingOffset < -height) {
                scrollingOffset = -height;
                scroller.stopScroll();
            }
        }

        @Override
        public void onScrollEnd() {
            scrollingPerformed = false;
            // The offset is dropped here, so the item at rest is whatever doScroll last made
            // current.
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onFlingEnd() {
            // Snap: scroll the remaining offset away so the current item sits in the middle.
            if (Math.abs(scrollingOffset) > 1) {
                // A leftover of 0 or 1 pixel either way is left as is; onScrollEnd then clears it.
                scroller.startScroll(scrollingOffset, 0);
            }
        }
    };

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Only remeasures; the measured height becomes itemHeight times count.
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // The old adapter is detached so its changes no longer redraw this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Resets to the first item without telling the changing listeners.
        currentItem = 0;
        invalidateWheel(true);
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out of range indexes wrap on a cyclic wheel and are ignored otherwise. With animated the
     * wheel scrolls to the item instead of jumping.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            // On a cyclic wheel of 10 items, index -3 becomes 7 and 23 becomes 3.
            index %= count;
        }
        if (index == currentItem) {
            return;
        }
        // The animated path leaves currentItem unchanged; it changes later, through doScroll, as
        // the scroller reports movement. Without a known item height it falls back to the jump
        // below.
        if (animated && itemHeight > 0) {
            scroller.startScroll((index - currentItem) * itemHeight, 0);
            return;
        }
        // A jump discards any partial scroll so the new item sits exactly in the middle.
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            // Both the cache and the live column are emptied, so the next rebuild asks the adapter
            // for fresh views.
            recycle.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        }
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            if (itemHeight == 0) {
                itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            }
        }
        // Falls back to an even split of the view's height, and max(1, ...) avoids dividing by
        // zero when visibleItems is 0.
        return itemHeight != 0 ? itemHeight : getHeight() / Math.max(1, visibleItems);
    }

    /**
     * The positions to show: the visible rows around the current item, one more at each end, and
     * the rows uncovered by the scroll offset.
     */
    private ItemRange getItemsRange() {
        int height = getItemHeight();
        // Example: currentItem 10 and 5 visible rows give first 7 and count 7, positions 7 to 13;
        // an offset of 90 with 40px items adds 3 rows at each end, positions 4 to 16.
        int first = currentItem - visibleItems / 2 - 1;
        int count = visibleItems + 2;
        if (scrollingOffset != 0 && height > 0) {
            int extra = Math.abs(scrollingOffset) / height + 1;
            first -= extra;
            count += extra * 2;
        }
        return new ItemRange(first, count);
    }

    /**
     * Puts every item view back in the cache and takes views for the current range from it.
     */
    private void rebuildItems(int width) {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        recycle.recycleItems(itemsLayout, firstItem, new ItemRange(0, 0));
        ItemRange range = getItemsRange();
        // Set before the loop so onDraw's placement matches the views added below.
        firstItem = range.getFirst();
        for (int i = range.getFirst(); i <= range.getLast(); i++) {
            View view = getItemView(i);
            if (view != null) {
                itemsLayout.addView(view);
            }
        }
        // Exact width and unspecified height let the column grow to the total height of all its
        // rows; layout then sizes it so draw can paint it without a parent.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        // Positions outside 0 to count-1 get an item only on a cyclic wheel; otherwise, or when
        // the adapter returns null, the adapter's empty item is used instead.
        if (index >= 0 && index < count || cyclic) {
            while (index < 0) {
                index += count;
            }
            View view = viewAdapter.getItem(index % count, recycle.pollCachedItem(), itemsLayout);
            if (view != null) {
                return view;
            }
        }
        return viewAdapter.getEmptyItem(recycle.pollRecycledItem(), itemsLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        rebuildItems(width);
        // The column was just measured, so clearing the cache makes getItemHeight read the first
        // item's fresh height: 40px items and 5 rows ask for 200px plus padding, which resolveSize
        // then fits to the parent's limit.
        itemHeight = 0;
        int height = getItemHeight() * visibleItems;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        rebuildItems(getWidth());
        int height = getItemHeight();
        int center = getHeight() / 2;
        // Item currentItem's top sits half an item above the centre, moved by the scroll offset.
        int top = center - height / 2 - (currentItem - firstItem) * height + scrollingOffset;
        canvas.save();
        // Example: height 200, 40px items, currentItem 10 and firstItem 7 give top 100 - 20 - 120
        // = -40, so item 10 spans 80 to 120 around the centre.
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        // The two lines mark the top and bottom of the middle row.
        canvas.drawLine(0, center - height / 2f, getWidth(), center - height / 2f, linePaint);
        canvas.drawLine(0, center + height / 2f, getWidth(), center + height / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Stops a scrolling parent from taking the vertical drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP && !scrollingPerformed) {
            // A tap without a drag picks the tapped row.
            int distance = (int) event.getY() - getHeight() / 2;
            // Rounds the distance from the centre to whole rows: with 40px items a tap 70px below
            // the centre moves 2 rows, one 30px below moves 1, and one at the centre moves 0.
            int items = (distance + (distance > 0 ? 1 : -1) * getItemHeight() / 2) / getItemHeight();
            setCurrentItem(currentItem + items, true);
        }
        // Every event, tap included, is also handed to the scroller, whose result is returned.
        return scroller.onTouchEvent(event);
    }

    /**
     * Moves the items by delta pixels (down is positive). Each whole item moved changes the
     * current item; the remainder stays in scrollingOffset.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int height = getItemHeight();
        if (height <= 0) {
            return;
        }
        // Example, non-cyclic with 40px items at currentItem 5: an offset of 70 gives count 1 and
        // pos 4; the remainder 30 is over half an item, so pos becomes 3 and count 2, leaving an
        // offset of -10.
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int offset = scrollingOffset % height;
        // A remainder of at most half an item counts as none, so the current item switches only
        // past the halfway point.
        if (Math.abs(offset) <= height / 2) {
            offset = 0;
        }
        if (cyclic && itemCount > 0) {
            if (offset > 0) {
                pos--;
                count++;
            } else if (offset < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // Past either end the item clamps to the first or last, and count is set to the rows
            // actually moved, so the overshoot stays in the offset.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && offset > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && offset < 0) {
                pos++;
                count--;
            }
        }
        // Saved because setCurrentItem clears scrollingOffset on a jump.
        int remaining = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollingOffset = remaining - count * height;
        if (scrollingOffset > getHeight()) {
            // Keeps a large positive offset between one and two view heights.
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }
}
