/*
 * Shows a ViewPager carousel whose LoopPagerAdapter places a copy of the last page in front of the
 * real pages and a copy of the first page behind them. When the pager settles on one of those
 * copies, onPageSelected posts a delayed message that jumps without animation to the matching real
 * page, so swiping and auto-scroll appear to wrap around. The look comes from a styled effect type
 * applied in onFinishInflate. Dot indicators are built in setDataSource when the flat type and the
 * visible attribute are both set. Auto-scroll is a self-reposting Runnable that is paused on touch
 * down and restarted on touch up or cancel.
 */
package com.beldador.nothing.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.WrapMeasureViewPager;

import java.util.List;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, LoopPagerAdapter.PagerItemListener {
    private final static String TAG = "BannerView";
    private final static int STATE_STOPPED = -1;
    private final static int STATE_PLAYING = 1;
    private final static int STATE_PAUSED = 2;
    /**
     * Used for every auto-scroll delay; no setter or attribute changes it.
     */
    private final static int DEFAULT_INTERVAL = 5000; // 默认间隔时间
    /**
     * TYPE_NORMAL and TYPE_SCALE both add the padded flat look, while TYPE_FLAT only enables
     * indicators and adds no padding.
     */
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_FLAT = 1;
    private final static int TYPE_SCALE = 2;

    private WrapMeasureViewPager viewPager;
    private LoopPagerAdapter pagerAdapter;
    private View rootView;
    private BannerItemListener listener;
    private Handler autoScrollHandler;
    /**
     * A separate handler for wrap-around jumps, so pausing auto-scroll leaves a pending jump in
     * place; stopAutoScroll clears both.
     */
    private Handler resetHandler;
    private ImageView[] indicators; // 指示器
    /**
     * The number of real pages, so pager positions run from 0 to pageCount + 1.
     */
    private int pageCount;
    private boolean indicatorEnabled = false;
    private boolean indicatorVisible = false;
    private int autoScrollState = STATE_STOPPED;
    private int currentPosition;
    private int effectType;
    private LinearLayout indicatorContainer;

    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            // The next position may be the trailing copy, in which case onPageSelected schedules
            // the jump back to position 1.
            int position = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(position, true);
            autoScrollHandler.postDelayed(autoScrollTask, DEFAULT_INTERVAL);
        }
    };

    // 无缝滚动
    private Handler.Callback resetCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 comes from reaching the trailing copy of the first page; false
                    // disables animation for the swap.
                    viewPager.setCurrentItem(1, false);
                    break;
                case 1:
                    // Message 1 comes from reaching the leading copy of the last page, whose real
                    // position is pageCount.
                    viewPager.setCurrentItem(pageCount, false);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    public interface BannerItemListener<T> {
        void onItemClick(T t, int index);

        void bindItem(T t, View view);
    }

    public BannerView(Context context) {
        // Without attributes effectType stays TYPE_NORMAL, and onFinishInflate does not run for a
        // banner built in code, so applyEffect is not called.
        super(context);
        initView(context);
        initPager(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initPager(context);
        // Runs after initView and initPager but before onFinishInflate, so effectType is set when
        // applyEffect reads it.
        initAttributes(context, attrs);
    }

    private void initView(Context context) {
        // Inflated against this view for its layout params, then attached by addView with
        // MATCH_PARENT width and WRAP_CONTENT height.
        rootView = LayoutInflater.from(context).inflate(R.layout.wheel_view, this, false);
        viewPager = (WrapMeasureViewPager) rootView.findViewById(R.id.view_pager);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicator_container);
        addView(rootView, layoutParams);
    }

    private void initPager(Context context) {
        autoScrollHandler = new Handler();
        resetHandler = new Handler(resetCallback);
        pagerAdapter = new LoopPagerAdapter(context, this);
        viewPager.setAdapter(pagerAdapter);
        // setOnPageChangeListener holds a single listener, which this view uses for indicator
        // updates and wrap-around jumps.
        viewPager.setOnPageChangeListener(this);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Raw indices 0 and 1 of the BannerView styleable: the effect type and indicator
        // visibility.
        effectType = typedArray.getInt(0, TYPE_NORMAL);
        indicatorVisible = typedArray.getBoolean(1, false);
    }

    /**
     * Only called from setDataSource after pageCount is set. Each call replaces the dots in the
     * container with pageCount new ones.
     */
    private void initIndicators() {
        // With no pages nothing is rebuilt and any previous dots stay.
        if (pageCount > 0) {
            indicatorContainer.removeAllViews();
            indicators = new ImageView[pageCount];
            // 6 dp dots with 4 dp on each side take 14 dp apiece, so five pages need 70 dp.
            int size = dp2px(6);
            int margin = dp2px(4);
            // One params object is shared by every dot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(margin, 0, margin, 0);
            for (int index = 0; index < pageCount; index++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(layoutParams);
                indicators[index] = imageView;
                if (currentPosition == index) {
                    indicators[index].setImageResource(R.drawable.indicator_selected);
                } else {
                    indicators[index].setImageResource(R.drawable.indicator_normal);
                }
                indicatorContainer.addView(indicators[index]);
            }
        }
    }

    private void applyEffect() {
        switch (effectType) {
            case TYPE_NORMAL:
                setFlatEffect();
                break;

            case TYPE_FLAT:
                // Enables indicators only; in this mode the pager gets no side padding.
                enableIndicator();
                break;

            case TYPE_SCALE:
                setScaleEffect();
                break;

            default:
                break;
        }
    }

    private void setScaleEffect() {
        setFlatEffect();
        // true asks the pager to draw pages from last to first.
        viewPager.setPageTransformer(true, new ScaleTransformer());
    }

    private void setFlatEffect() {
        // With clipToPadding off, the 20 dp side padding shows slices of the neighbouring pages,
        // which sit 10 dp apart.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(dp2px(20), 0, dp2px(20), 0);
        viewPager.setPageMargin(dp2px(10));
        requestLayout();
    }

    private void enableIndicator() {
        if (!indicatorEnabled) {
            indicatorEnabled = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Every touch pauses and every release starts auto-scroll, so touching a banner
                // that was never started will start it.
                pauseAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the constructor has read the effect type from XML.
        applyEffect();
    }

    public void startAutoScroll() {
        // Guards against posting the task twice when it is already playing.
        if (autoScrollState == STATE_STOPPED || autoScrollState == STATE_PAUSED) {
            autoScrollHandler.postDelayed(autoScrollTask, DEFAULT_INTERVAL);
            autoScrollState = STATE_PLAYING;
        }
    }

    public void pauseAutoScroll() {
        autoScrollState = STATE_PAUSED;
        autoScrollHandler.removeCallbacks(autoScrollTask);
    }

    public void stopAutoScroll() {
        autoScrollState = STATE_STOPPED;
        autoScrollHandler.removeCallbacksAndMessages(null);
        // Also cancels a pending wrap-around jump.
        resetHandler.removeCallbacksAndMessages(null);
    }

    public <T> void setDataSource(List<T> dataSource, BannerItemListener<T> listener) {
        this.listener = listener;
        // Null or empty data keeps the old list and page count, but the adapter is still notified
        // below.
        if (dataSource != null && dataSource.size() > 0) {
            pagerAdapter.setData(dataSource, viewPager);
            pageCount = dataSource.size();
            // Dots need indicatorEnabled, which only TYPE_FLAT sets through applyEffect, and the
            // visible attribute.
            if (indicatorEnabled && indicatorVisible) {
                initIndicators();
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps pager positions to real pages: with 3 pages, position 0 gives 3, position 4 gives
        // 1, and positions 1 to 3 map to themselves.
        currentPosition = position;
        if (position == 0) {
            currentPosition = pageCount;
        } else if (position == pageCount + 1) {
            currentPosition = 1;
        }

        if (indicators != null && indicators.length > 0) {
            // Dot i - 1 is lit for real page i.
            for (int i = 1; i <= indicators.length; i++) {
                if (currentPosition == i) {
                    indicators[i - 1].setImageResource(R.drawable.indicator_selected);
                } else {
                    indicators[i - 1].setImageResource(R.drawable.indicator_normal);
                }
            }
        }

        if (position == pageCount + 1) {
            // The jump waits 300 ms after the copy is selected, then switches pages without
            // animation.
            resetHandler.sendEmptyMessageDelayed(0, 300);
        } else if (position == 0) {
            resetHandler.sendEmptyMessageDelayed(1, 300);
        }
    }

    public class ScaleTransformer implements ViewPager.PageTransformer {
        /**
         * The scale change per page width of offset is 1 - minScale, which is 0.1.
         */
        final float minScale = 0.90f;

        @Override
        public void transformPage(View view, float position) {
            // f is the page's offset, in page widths, from a point 50 dp right of the scroll
            // position; the position argument goes unused.
            float f = (view.getLeft() - dp2px(50) - viewPager.getScrollX()) / (float) (view.getMeasuredWidth());
            // Pages shrink on both sides: f = 0.5 gives 1 - 0.1 * 0.5 = 0.95, and f = -0.5 gives 1
            // + 0.1 * -0.5 = 0.95.
            float scale = 1 + ((f > 0 ? minScale - 1 : 1 - minScale) * f);
            if (f < 0) {
                // A page left of the point shrinks toward its right edge and a page right of it
                // toward its left edge, so each page shrinks toward the centre.
                ViewCompat.setPivotX(view, view.getWidth());
                ViewCompat.setPivotY(view, view.getHeight() / 2);
            } else {
                ViewCompat.setPivotX(view, 0);
                ViewCompat.setPivotY(view, view.getHeight() / 2);
            }
            ViewCompat.setScaleX(view, scale);
            ViewCompat.setScaleY(view, scale);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * dp 转 px
     */
    private int dp2px(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    @Override
    public void bindItem(Object data, View view) {
        // Forwards the adapter callback to the listener stored by setDataSource.
        listener.bindItem(data, view);
    }

    @Override
    public void onItemClick(Object object, int index) {
        // index is the 0-based position in the data list, not the pager position.
        listener.onItemClick(object, index);
    }
}
