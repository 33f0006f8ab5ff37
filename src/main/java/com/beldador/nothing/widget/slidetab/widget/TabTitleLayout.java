/*
 * Hosts a SimpleContainerLayout of adapter-built tabs inside this scroll view and links it to a
 * ViewPager. Styled attributes are read first and then copied into the container by init, which
 * sets gaps, padding and background. Tabs are built when the adapter notifies its observer.
 * Clicking a tab only moves the pager, and the pager's callbacks then drive scrolling, the
 * indicator position and the selection listener. computeStartOffset and computeSpacing reproduce
 * the container's horizontal positions so scrolling and the indicator strategy line up with the
 * tabs.
 */
package com.beldador.nothing.widget.slidetab.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.slidetab.listener.OnIndicatorClickListener;
import com.beldador.nothing.widget.slidetab.strategy.IndicatorStrategy;

/**
 * 一个简单的tab。它在一个HorizontalScrollView的构造上，采取了SimpleContainerLayout方式。
 * 支持适配器，不支持布局的变化。
 * 支持viewPager。
 */
public class TabTitleLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final String TAG = "TabTitleLayout";
    private IndicatorStrategy indicatorStrategy;
    private ViewPager viewPager;
    private int visibleCount;
    private int viewHeight;
    private BaseAdapter adapter;
    private SimpleContainerLayout container;
    /**
     * Width of the first tab, taken in onLayout; used for scroll offsets and fill-mode spacing.
     */
    private int itemWidth;
    private int position;
    private float positionOffset;
    private OnIndicatorClickListener clickListener;
    private int selectedPosition = 0;
    private int scrollX = 0;

    //起始宽和结束宽
    private int startWidth;
    private int endWidth;
    private int startHeight;
    private int endHeight;
    private int spaceWidth = 0;
    /**
     * Passed to the indicator strategy as its width argument.
     */
    private int indicatorPadding;
    private int backgroundColor;
    private DataObserver observer;
    /**
     * Cleared on the first onPageScrolled that has a click listener, so the initial page gets one
     * selection callback.
     */
    private boolean firstScroll = true;
    /**
     * -1 means no tab has been deselected yet, so onPageSelected skips the deselect callback.
     */
    private int lastSelected = -1;

    public TabTitleLayout(Context context) {
        super(context);
        init();
        enableDrawing();
    }

    public TabTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, since init copies them into the container; the
        // Context-only constructor leaves them at zero.
        readAttributes(context, attrs);
        init();
        enableDrawing();
    }

    public TabTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
        enableDrawing();
    }

    private void init() {
        container = new SimpleContainerLayout(getContext());
        container.setStartWidth(startWidth);
        container.setEndWidth(endWidth);
        container.setDefaultCount(visibleCount);
        container.setStartHeight(startHeight);
        container.setEndHeight(endHeight);
        container.setSpaceWidth(spaceWidth);
        container.setBackgroundColor(backgroundColor);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, layoutParams);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private int getScreenWidth() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener onIndicatorClickListener) {
        this.clickListener = onIndicatorClickListener;
    }

    private void updateItemWidth(int count) {
        if (count <= 0) {
            return;
        }
        if (count <= visibleCount) {
            int width = getScreenWidth();
            itemWidth = width / count;
        } else {
            itemWidth = getScreenWidth() / visibleCount;
        }
    }

    public void setIndicatorStrategy(IndicatorStrategy indicatorStrategy) {
        this.indicatorStrategy = indicatorStrategy;
    }

    /**
     * setOnPageChangeListener keeps a single listener, so this replaces one set earlier that way.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
    }

    private void scrollToTab(int position, int positionOffSet) {
        View selectedChild = container.getChildAt(position);
        if (selectedChild == null) {
            return;
        }
        // Subtracting the start offset and the gaps before the tab leaves position times tab
        // width: startWidth 20, spaceWidth 10, 200-wide tabs and position 2 give 440 - 20 - 20 =
        // 400. Adding offset 100 and subtracting 1080/2 - 100 gives a scroll of 60.
        int newScrollX = selectedChild.getLeft() - computeSpacing() * position - computeStartOffset() + positionOffSet;
        if (position > 0 || positionOffSet > 0) {
            newScrollX -= getScreenWidth() / 2 - selectedChild.getWidth() / 2;
        }
        if (newScrollX != scrollX) {
            scrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewHeight = getMeasuredHeight();
        // All tabs are treated as the first tab's width; with no tabs, itemWidth keeps its
        // previous value.
        if (container != null && container.getChildCount() > 0) {
            View tab = container.getChildAt(0);
            itemWidth = tab.getMeasuredWidth();
        }
    }

    private void enableDrawing() {
        setWillNotDraw(false);
    }

    /**
     * Reads styleable entries by raw index: dimensions default to 0, the visible count to 5 and
     * the background to white.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TabTitleLayout);
        visibleCount = typedArray.getInt(1, 5);
        startWidth = typedArray.getDimensionPixelOffset(7, 0);
        endWidth = typedArray.getDimensionPixelOffset(3, 0);
        spaceWidth = typedArray.getDimensionPixelOffset(5, 0);
        indicatorPadding = typedArray.getDimensionPixelOffset(4, 0);
        startHeight = typedArray.getDimensionPixelOffset(6, 0);
        endHeight = typedArray.getDimensionPixelOffset(2, 0);
        backgroundColor = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
    }


    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // The observer is created and registered only once, so a later adapter passed here is
        // stored but not observed.
        if (this.adapter != null && observer == null) {
            observer = new DataObserver();
            this.adapter.registerDataSetObserver(observer);
        }
    }

    /**
     * Tabs are built only from the observer's onChanged, so notifyDataSetChanged is what fills the
     * strip. Existing children are removed first.
     */
    private void populateTabs() {
        container.removeAllViews();
        int count = adapter.getCount();
        for (int index = 0; index < count; index++) {
            final int positionViewListener = index;
            final View tab = adapter.getView(index, null, this);
            // Tabs must carry SimpleContainerLayout.LayoutParams because its measure and layout
            // cast to that type.
            SimpleContainerLayout.LayoutParams layoutParams = new SimpleContainerLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            container.addView(tab, layoutParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks only switch the pager; selection callbacks follow from
                    // onPageSelected, and without a pager a click does nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(positionViewListener);
                    }
                }
            });
        }
        // Asks for a new measure so the container positions the new tabs and onLayout refreshes
        // itemWidth.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorStrategy != null) {
            // With ThinLineIndicator the bar starts at startOffset + position * (spacing + width).
            // This matches the container's tab lefts only when indicatorPadding equals the tab
            // width: 20 + 2 * (10 + 200) = 440.
            indicatorStrategy.draw(canvas, indicatorPadding, viewHeight, position, positionOffset, computeStartOffset(), computeSpacing());
        }
    }

    /**
     * In fill mode this repeats the container's gap formula using itemWidth; with a 1080 screen,
     * no start or end width and three 200-wide tabs, the gap is 120. Otherwise it is spaceWidth.
     */
    private int computeSpacing() {
        int spaceResult = spaceWidth;
        if (container != null && container.shouldFillScreen()) {
            int childCount = container.getChildCount();
            int screenWidth = getScreenWidth() - startWidth - endWidth;
            int trueSpace = (screenWidth - itemWidth * childCount) / (childCount + 1);
            spaceResult = trueSpace;
        } else {
            spaceResult = spaceWidth;
        }
        return spaceResult;
    }

    /**
     * The first tab's left edge: in fill mode one gap past startWidth, 120 in the example above,
     * otherwise startWidth.
     */
    private int computeStartOffset() {
        int startOffset = startWidth;
        if (container != null && container.shouldFillScreen()) {
            int childCount = container.getChildCount();
            int screenWidth = getScreenWidth() - startWidth - endWidth;
            int trueSpace = (screenWidth - itemWidth * childCount) / (childCount + 1);
            startOffset = trueSpace + startWidth;
        } else {
            startOffset = startWidth;
        }
        return startOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        // The offset in pixels is the page fraction of one tab width.
        int offset = (int) (itemWidth * this.positionOffset);
        scrollToTab(position, offset);
        invalidate();
        // Reports the page shown at the first scroll event as selected, once a click listener is
        // present.
        if (firstScroll) {
            if(clickListener != null) {
                firstScroll = false;
                clickListener.onTabSelected(position,container.getChildAt(position));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // lastSelected only moves when the page changes, so going from 0 to 2 fires select 2 then
        // deselect 0; selecting 2 again repeats both calls with the same indexes.
        if(selectedPosition!=position) {
            lastSelected=selectedPosition;
            selectedPosition = position;
        }

        if (clickListener != null) {
            clickListener.onTabSelected(selectedPosition, container.getChildAt(selectedPosition));
            if(lastSelected!=-1){
                clickListener.onTabDeselected(lastSelected,container.getChildAt(lastSelected));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rebuilds the tabs on every notifyDataSetChanged; onInvalidated is not handled.
     */
    public class DataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            populateTabs();
        }
    }

}
