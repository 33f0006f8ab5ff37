package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Replaces the horizontallistview library's HorizontalListView: an AdapterView that shows its
 * adapter's views side by side and scrolls them sideways by dragging and flinging. Only the
 * views on screen are kept; the ones scrolled off are handed back to the adapter as convert
 * views. A tap on an item calls the item click listener.
 * With a height that is not fixed, the list is as high as its first item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** Adapter position of the item left of the first child, and of the next item to add right. */
    private int mLeftViewIndex = -1;
    private int mRightViewIndex = 0;
    /** Scroll position now and the one the next layout moves to, in pixels from the first item. */
    private int mCurrentX;
    private int mNextX;
    private int mMaxX = Integer.MAX_VALUE;
    /** Left edge of the first child, relative to the list's padding. */
    private int mDisplayOffset;
    private boolean mDataChanged;
    private final List<Queue<View>> mRecycledViews = new ArrayList<>();
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private float mDownX;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetList();
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int index = childIndexAt(e);
                if (index >= 0) {
                    int position = mLeftViewIndex + 1 + index;
                    performItemClick(getChildAt(index), position, mAdapter.getItemId(position));
                }
                return true;
            }
        });
    }

    private int childIndexAt(MotionEvent e) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                    && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mRecycledViews.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
            for (int i = 0; i < mAdapter.getViewTypeCount(); i++) {
                mRecycledViews.add(new LinkedList<View>());
            }
        }
        resetList();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * This list keeps no selection.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * The position is ignored in this stub. The library's HorizontalListView stores it as the
     * selected index, and its getSelectedView then returns that item's view.
     */
    @Override
    public void setSelection(int position) {
    }

    private void resetList() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
    }

    private void recycle(int position, View view) {
        int type = mAdapter.getItemViewType(position);
        if (type >= 0 && type < mRecycledViews.size()) {
            mRecycledViews.get(type).offer(view);
        }
    }

    private View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        View convertView = type >= 0 && type < mRecycledViews.size() ? mRecycledViews.get(type).poll() : null;
        return mAdapter.getView(position, convertView, this);
    }

    private void measureChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : params.height == LayoutParams.MATCH_PARENT && height > 0
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private void addChild(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        measureChild(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View first = obtainView(0);
            if (first.getLayoutParams() == null) {
                first.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            measureChild(first);
            recycle(0, first);
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            int oldX = mCurrentX;
            for (int i = 0; i < getChildCount(); i++) {
                recycle(mLeftViewIndex + 1 + i, getChildAt(i));
            }
            resetList();
            removeAllViewsInLayout();
            mNextX = oldX;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void fillList(int dx) {
        int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() - getPaddingLeft() : 0;
        fillListRight(edge, dx);
        edge = getChildCount() > 0 ? getChildAt(0).getLeft() - getPaddingLeft() : 0;
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < contentWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = obtainView(mRightViewIndex);
            addChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // the last item is in: the scroll can go as far as its right edge reaching the end
                mMaxX = Math.max(0, mCurrentX + rightEdge - contentWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = obtainView(mLeftViewIndex);
            addChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() - getPaddingLeft() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            recycle(mLeftViewIndex + 1, child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() - getPaddingLeft() + dx >= contentWidth()) {
            recycle(mRightViewIndex - 1, child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        mDisplayOffset += dx;
        int left = getPaddingLeft() + mDisplayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
            left += width;
        }
    }

    /**
     * Takes over the gesture once the finger moves sideways more than the touch slop, so items
     * that are clickable themselves still scroll the list.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mGestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // onInterceptTouchEvent, which sees every down first, gave it to the detector
            return true;
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mTouchSlop) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }
}
