/*
 * Hosts a horizontal RecyclerView that pages one item at a time through PagerSnapHelper and can
 * advance itself on a timer. BannerAdapter supplies the endless item range. This layout registers
 * as the adapter's ItemListener and forwards each bind and click to the OnBannerItemListener given
 * in setDataList. Auto-scroll is a Runnable that reposts itself on a Handler, and the state field
 * keeps it to a single pending post. A touch pauses a running timer and lifting the finger
 * restarts it. setAdapter has to be called before setDataList, which uses the adapter.
 */
package com.beldador.nothing.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.view.ConflictRecyclerView;

import java.util.List;

public class BannerLayout extends FrameLayout implements BannerAdapter.ItemListener {
    /**
     * In milliseconds, as passed to Handler.postDelayed.
     */
    private static final int DEFAULT_INTERVAL = 4000; // 默认间隔时间
    private static final int STATE_STOPPED = -1;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int SHOW_TYPE_PADDING = 11;
    private static final int SHOW_TYPE_EXTRA = 12;
    private static final int DEFAULT_MARGIN = 10;

    private ConflictRecyclerView recyclerView;
    private BannerAdapter adapter;
    private Handler handler;
    private int interval = DEFAULT_INTERVAL;
    private OnBannerItemListener listener;
    private int state = STATE_STOPPED;
    /**
     * DEFAULT_MARGIN matches no SHOW_TYPE value, so by default setShowType adds no padding or
     * decoration.
     */
    private int showType = DEFAULT_MARGIN;

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Moves one past the first visible position, so positions only grow toward
            // Integer.MAX_VALUE and the adapter's modulo folds them back onto the list.
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + 1;
            recyclerView.smoothScrollToPosition(position);
            // Reposts itself, so it keeps running until removeCallbacks or
            // removeCallbacksAndMessages clears the pending post.
            handler.postDelayed(autoScrollTask, interval);
        }
    };

    public interface OnBannerItemListener<T> {
        void onItemClick(int position, T item);

        void onItemBind(BannerAdapter.BannerViewHolder holder, T item, int position);
    }

    public BannerLayout(@NonNull Context context) {
        super(context);
        // This constructor skips initAttributes, so showType and interval keep their defaults.
        initView();
        initRecycler();
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initRecycler so that setShowType sees the styled showType.
        initAttributes(context, attrs);
        initView();
        initRecycler();
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView();
        initRecycler();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
        // Read by raw index into the BannerLayout styleable: 0 is the show type and 1 the interval
        // in milliseconds.
        showType = typedArray.getInt(0, DEFAULT_MARGIN);
        interval = typedArray.getInt(1, DEFAULT_INTERVAL);
    }

    private void initView() {
        // Inflated without a parent and then added, so the root's layout_ attributes are not
        // applied and FrameLayout's defaults are used instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.banner_layout, null);
        recyclerView = (ConflictRecyclerView) view.findViewById(R.id.banner_list);
        addView(view);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Each fling or smooth scroll settles with a single item snapped into place.
        snapHelper.attachToRecyclerView(recyclerView);
        handler = new Handler();
        setShowType(showType);
    }

    private void setShowType(int showType) {
        switch (showType) {
            case SHOW_TYPE_PADDING:
                initItemDecoration();
                break;

            default:
                break;
        }
    }

    /**
     * 设置banner控件的适配器
     */
    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        // Registers this layout, not the caller, as the adapter's listener; the caller's listener
        // arrives later through setDataList.
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 向banner中传递数据
     */
    public <T> void setDataList(List<T> dataList, OnBannerItemListener<T> listener) {
        this.listener = listener;
        adapter.setData(dataList);
        // Starts deep into the range so the user can also swipe backwards. 10000 is a multiple of
        // sizes such as 2, 4 or 5, which then open on the first item, while a list of 3 opens on
        // index 1.
        recyclerView.scrollToPosition(10000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only a running timer is paused, so a touch never starts auto-scroll that was
                // stopped or never started.
                if (state == STATE_PLAYING) {
                    pauseAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restarts only what the touch paused; a stopped banner stays stopped.
                if (state == STATE_PAUSED) {
                    startAutoScroll();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the list still scrolls under the finger.
        return super.dispatchTouchEvent(ev);
    }

    private void initItemDecoration() {
        recyclerView.setClipToPadding(false);
        // With clipToPadding off, the 20 dp side padding shows the neighbouring items, which are
        // spaced 10 dp apart by the 5 dp offsets on each side.
        recyclerView.setPadding(dp2px(20), 0, dp2px(20), 0);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = dp2px(5);
                outRect.right = dp2px(5);
            }
        });
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Forwards to the inner list, which is the view that scrolls; this FrameLayout's own
        // setting is left unchanged.
        recyclerView.setNestedScrollingEnabled(enabled);
    }

    /**
     * dp 转 px
     */
    private int dp2px(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Truncates, so 20 dp at density 2.625 gives 52 px.
        return (int) (dpValue * scale);
    }

    public void startAutoScroll() {
        // The state check keeps a second call from queuing another copy of the task.
        if (state == STATE_STOPPED || state == STATE_PAUSED) {
            handler.postDelayed(autoScrollTask, interval);
            state = STATE_PLAYING;
        }
    }

    public void pauseAutoScroll() {
        // Sets PAUSED even when stopped, so a later touch-up or resumeAutoScroll will start the
        // timer.
        state = STATE_PAUSED;
        handler.removeCallbacks(autoScrollTask);
    }

    public void resumeAutoScroll() {
        if (state == STATE_PAUSED) {
            handler.postDelayed(autoScrollTask, interval);
            state = STATE_PLAYING;
        }
    }

    public void stopAutoScroll() {
        state = STATE_STOPPED;
        // Clears every pending message on this handler, not only the auto-scroll task.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemBind(BannerAdapter.BannerViewHolder holder, Object item, int position) {
        // Null until setDataList runs, so binds before then are dropped.
        if (listener != null) {
            listener.onItemBind(holder, item, position);
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }
}
