/*
 * Shows adapter-built tabs side by side in a horizontal LinearLayout inside this scroll view, each
 * tab given the same fixed width. It follows a ViewPager: page scroll events store the position
 * and offset, scroll the strip so the current tab sits centred, and redraw so the indicator
 * strategy paints its marker in onDraw. Tab clicks report selection to the click listener and move
 * the pager. Sizes come from onLayout, so tab widths depend on a layout having happened.
 */
package com.beldador.nothing.widget.slidetab.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.slidetab.listener.OnIndicatorClickListener;
import com.beldador.nothing.widget.slidetab.strategy.IndicatorStrategy;

/**
 * 一个简单的tab。它在一个HorizontalScrollView的构造上，采取了LinearLayout方式。
 * 支持适配器，不支持文本的变化，不支持布局的变化。
 * 支持viewPager。
 */
public class SimpleTableLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private IndicatorStrategy indicatorStrategy;
    private ViewPager viewPager;
    private int visibleCount;
    private int viewWidth;
    private int viewHeight;
    private BaseAdapter adapter;
    private LinearLayout container;
    private int itemWidth;
    /**
     * Last page position and fractional offset from onPageScrolled, read by onDraw.
     */
    private int position;
    private float positionOffset;
    private OnIndicatorClickListener clickListener;
    private int selectedIndex = 0;
    /**
     * Last scroll target, kept to skip scrollTo when it would not change.
     */
    private int scrollX = 0;

    public SimpleTableLayout(Context context) {
        super(context);
        init();
        enableDrawing();
    }

    public SimpleTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        readAttributes(context,attrs);
        enableDrawing();
    }

    public SimpleTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        readAttributes(context,attrs);
        enableDrawing();
    }

    private void init(){
        container=new LinearLayout(getContext());
        // A wrap-content width lets the row grow wider than this view so it can scroll.
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container,layoutParams);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener onIndicatorClickListener) {
        this.clickListener = onIndicatorClickListener;
    }

    /**
     * With viewWidth 1080 and visibleCount 5, three tabs get 360 each and eight tabs get 216 each,
     * so only five fit and the rest scroll into view; viewWidth is 0 until the first onLayout.
     */
    private void updateItemWidth(int count){
        if(count<=0){
            return;
        }
        if(count<=visibleCount){
            itemWidth= viewWidth/count;
        }else{
            itemWidth=viewWidth/visibleCount;
        }
    }

    public void setIndicatorStrategy(IndicatorStrategy indicatorStrategy) {
        this.indicatorStrategy = indicatorStrategy;
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
    }

    /**
     * Scrolls so the tab plus the in-progress offset is centred: tab left 432, width 216, offset
     * 108 and viewWidth 1080 give 540 - (540 - 108) = 108. For the first tab at rest no centring
     * is applied, so the strip stays at 0.
     */
    private void scrollToTab(int position,int positionOffSet){
        View selectedChild = container.getChildAt(position);
        if (selectedChild == null) {
            return;
        }
        int newScrollX = selectedChild.getLeft()+positionOffSet;
        if (position > 0 || positionOffSet > 0) {
            newScrollX -= viewWidth / 2 - selectedChild.getWidth() / 2;
        }
        if(newScrollX!=scrollX){
            scrollX=newScrollX;
            scrollTo(newScrollX,0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewHeight=getMeasuredHeight();
        viewWidth=getMeasuredWidth();
    }

    private void enableDrawing() {
        setWillNotDraw(false);
    }

    /**
     * Reads the visible tab count by raw styleable index, defaulting to 5.
     */
    private void readAttributes(Context context,AttributeSet attributeSet){
        TypedArray typedArray=context.obtainStyledAttributes(attributeSet, R.styleable.SimpleTableLayout);
        visibleCount=typedArray.getInt(0,5);
        typedArray.recycle();
    }


    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Builds one tab per adapter item, each with width itemWidth, and appends them without
     * removing existing children.
     */
    private void populateTabs(){
        int count=adapter.getCount();
        updateItemWidth(count);
        for(int index=0;index<count;index++){
            final int index2=index;
            final View tab=adapter.getView(index,null,this);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            layoutParams.width=itemWidth;
            container.setGravity(Gravity.CENTER);
            container.addView(tab,layoutParams);

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection state and the pager only update when a click listener is set.
                    if (clickListener != null) {
                        if (selectedIndex == index2) {
                            clickListener.onTabReselected(index2, tab);
                        } else if (selectedIndex != index2) {
                            // onTabSelected fires before onTabDeselected, and the deselected index
                            // is read before selectedIndex changes.
                            clickListener.onTabSelected(index2, tab);
                            clickListener.onTabDeselected(selectedIndex, container.getChildAt(selectedIndex));
                        }
                        selectedIndex = index2;
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index2);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorStrategy != null) {
            // Start offset and spacing are zero because the LinearLayout places tabs edge to edge.
            indicatorStrategy.draw(canvas, itemWidth, viewHeight, position, positionOffset, 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position=position;
        this.positionOffset=positionOffset;
        // The pixel offset is the page fraction of one tab width, so 0.5 of 216 is 108.
        int offset=(int)(itemWidth*this.positionOffset);
        scrollToTab(position,offset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only records the index; no listener callback fires for pager-driven changes.
        selectedIndex=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
