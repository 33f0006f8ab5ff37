/*
 * Extends ListView with a pull-down header and a load-more footer that report to one
 * XListViewListener. Touch moves at the top of the list change the header's layout height
 * directly; after release or stopRefresh, a Scroller animates that height and computeScroll
 * applies each step. The refreshing and loadingMore flags keep the two operations apart: load more
 * never starts during a refresh, and neither restarts until its stop method clears its flag. The
 * list keeps its own scroll-listener slot to find the last row and forwards every scroll event to
 * the caller's listener.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * ListView with pull-down refresh and load-more at the bottom. Pulling the first row down shows
 * refreshHeader; releasing it past its full height calls XListViewListener.onRefresh. With load
 * more enabled, reaching the last row (or tapping the footer) calls onLoadMore. The caller ends
 * each with stopRefresh or stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Drag distance is divided by this, so the header follows the finger at a little over half speed. */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_DURATION = 400;

    /** The pull-down header: a wrapper whose height grows with the drag, around xlistview_header. */
    public LinearLayout refreshHeader;
    private View headerContent;
    private TextView headerHint;
    private ProgressBar headerProgress;
    /**
     * Cached full height of headerContent, 0 until headerHeight() first measures it.
     */
    private int headerHeight;

    private View footerView;
    private TextView footerHint;
    private ProgressBar footerProgress;
    private boolean footerAdded = false;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * Raw Y of the previous touch event; -1 means no reference point, so the next event takes its
     * own position.
     */
    private float lastY = -1;
    private Scroller scroller;
    private XListViewListener listViewListener;
    private OnScrollListener userScrollListener;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The superclass setter is used because setOnScrollListener is overridden to store the
        // caller's listener; this view needs the events itself to trigger load more.
        super.setOnScrollListener(this);

        refreshHeader = new LinearLayout(context);
        headerContent = LayoutInflater.from(context).inflate(R.layout.xlistview_header, refreshHeader, false);
        refreshHeader.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 hides the header at start; it is revealed later by changing these layout
        // params.
        refreshHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Keeps the content at the wrapper's bottom edge, so while the wrapper is shorter than the
        // content, the part next to the first row is what shows.
        refreshHeader.setGravity(android.view.Gravity.BOTTOM);
        headerHint = (TextView) headerContent.findViewById(R.id.xlistview_header_hint);
        headerProgress = (ProgressBar) headerContent.findViewById(R.id.xlistview_header_progress);
        // Non-selectable; as the first header it is list position 0, which the touch code tests to
        // know the list is at its top.
        addHeaderView(refreshHeader, null, false);

        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progress);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in before the adapter is attached, so the list holds the footer when the
        // adapter is wrapped.
        initFooter();
        super.setAdapter(adapter);
    }

    /**
     * Adds the load-more footer once; it stays hidden until load more is enabled.
     */
    public void initFooter() {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
            footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses the header at once, without animation; a refresh already running keeps its
            // flag until stopRefresh.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            setFooterState(false);
        }
    }

    /**
     * Enables load more and starts it at once, for callers that restart paging through the
     * load-more path.
     */
    public void setPullLoadEnableAndStartLoadMore(boolean enable) {
        setPullLoadEnable(enable);
        if (enable) {
            startLoadMore();
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setHeaderBackgroundResource(int resId) {
        headerContent.setBackgroundResource(resId);
    }

    /**
     * Shows the header in its refreshing state and calls onRefresh, as a finished pull does.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderState(true);
        // Jumps to the top so the header, set to full height next, is on screen while the refresh
        // runs.
        setSelection(0);
        setHeaderVisibleHeight(headerHeight());
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderState(false);
            // refreshing is cleared first, so resetHeaderHeight animates the header to 0 instead
            // of keeping it open.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            setFooterState(false);
        }
    }

    private void startLoadMore() {
        // Shared by the footer tap, the scroll-to-end check and setPullLoadEnableAndStartLoadMore:
        // a refresh blocks loading, and a running load blocks a second one.
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        setFooterState(true);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void setHeaderState(boolean loading) {
        headerProgress.setVisibility(loading ? VISIBLE : GONE);
        headerHint.setText(loading ? "正在刷新..." : "下拉刷新");
    }

    private void setFooterState(boolean loading) {
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
        footerHint.setText(loading ? "正在加载..." : "查看更多");
    }

    private int headerHeight() {
        if (headerHeight == 0) {
            // Measured with no limit either way, which gives the content's natural height whatever
            // the wrapper's height is; a result of 0 is not cached, so measuring repeats on each
            // call.
            headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = headerContent.getMeasuredHeight();
        }
        return headerHeight;
    }

    private int getHeaderVisibleHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        // Clamps at 0, so an upward drag while the header shows shrinks it to nothing, never
        // below.
        params.height = Math.max(0, height);
        refreshHeader.setLayoutParams(params);
    }

    /**
     * Scrolls the header back: to its full height while refreshing, else out of sight.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // While refreshing, the header settles at its full height, or stays lower if it is already
        // shorter; otherwise it goes to 0. Example: released at 150 px with a 60 px header and a
        // refresh started, the scroll runs from 150 by -90 to 60.
        int finalHeight = refreshing ? Math.min(height, headerHeight()) : 0;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setHeaderVisibleHeight(scroller.getCurrY());
            // Asks for another frame, so the header keeps moving until the scroller finishes.
            postInvalidate();
            if (userScrollListener instanceof OnXScrollListener) {
                ((OnXScrollListener) userScrollListener).onXScrolling(this);
            }
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets a reference when none exists yet, so the first move gives a zero delta instead of a
        // jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only when pull refresh is on, no refresh runs, the
                // header row is in view, and the header is already open or the finger moves down;
                // an upward move with the header closed scrolls the list normally.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a downward move of 36 px grows the header by 20 px.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
                    // The hint switches to its release text once the header is taller than its
                    // full content height, the same test the release branch uses.
                    headerHint.setText(getHeaderVisibleHeight() > headerHeight() ? "松开刷新" : "下拉刷新");
                    if (userScrollListener instanceof OnXScrollListener) {
                        ((OnXScrollListener) userScrollListener).onXScrolling(this);
                    }
                    setSelection(0);
                    // Consuming the move stops ListView from also scrolling the rows.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture and clear the reference point.
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    // A release past full height starts the refresh here; a shorter pull only
                    // slides back.
                    if (pullRefreshEnable && !refreshing && getHeaderVisibleHeight() > headerHeight()) {
                        refreshing = true;
                        setHeaderState(true);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    // Runs either way: with a refresh just started the header settles at full
                    // height, otherwise it closes.
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stored, not passed to the superclass, so this list stays the registered scroll listener.
        userScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer row counts in totalItemCount, so seeing it means the last data row is shown.
        if (pullLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Example: one header, one footer and 10 rows give 12 items; with 7 visible from
            // position 5, 5 + 7 reaches 12 and load more starts. A list holding only the header
            // and footer never triggers it.
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Implemented by the page that owns the list.
     */
    public interface XListViewListener {
        /**
         * Called when a pull is released past full height or startRefresh runs; the header stays
         * open until stopRefresh.
         */
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A scroll listener that is also told while the header moves, which a plain one never sees.
     */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called on header drag moves and on each animation step in computeScroll, with this list
         * as the view.
         */
        void onXScrolling(View view);
    }
}
