/*
 * Draws a tab strip for a ViewPager. setViewPager registers a page listener and builds one
 * equal-width TextView per adapter page, and it must come before any tap, since click handling
 * reads the pager. Page scroll callbacks store the current page and the swipe fraction in
 * currentPosition and positionOffset; onDraw uses these to slide the underline between
 * neighbouring tabs. Page selection recolours the titles and centres the chosen tab. The options
 * drop-down opens only when three pieces of shared state agree: textOptions from setTextOptions,
 * optionsPosition from refreshTab, and the selected page.
 */
package com.beldador.nothing.widget.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.tab.base.TabIndexListener;
import com.beldador.nothing.widget.tab.base.TabPopupWindow;
import com.beldador.nothing.widget.tab.base.TabTextListener;

/**
 * Row of text tabs bound to a ViewPager, with a line under the selected one. Tapping a tab pages
 * to it and tells the TabIndexListener (unselected, then selected); tapping the selected tab again
 * reports it as reselected. A tab can carry text options (setTextOptions): they are offered in a
 * drop-down, and the chosen text becomes the tab's title and goes to the TabTextListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Sole child of the scroll view. Child i is the TextView for page i, and every position lookup
     * in the class relies on that order.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held in pixels; setIndicatorHeight converts from dp.
     */
    private float indicatorHeight;
    private ViewPager viewPager;
    private int currentPosition;
    /**
     * Fraction, from 0 up to below 1, of the swipe from currentPosition towards the next page; it
     * is reset to 0 once a page is selected.
     */
    private float positionOffset;

    private TabIndexListener tabSelectListener;
    private TabTextListener tabTextListener;
    private Activity optionsActivity;
    private String[] textOptions;
    /**
     * Defaults to the first tab, so options set before any refreshTab call belong to tab 0.
     */
    private int optionsPosition = 0;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the view's width, so a few tabs fill the row instead of
        // bunching at the start.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this line the underline would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        indicatorPaint.setColor(getResources().getColor(R.color.C8));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Drives the moving underline: invalidate makes onDraw run again with the new
                // offset.
                currentPosition = position;
                positionOffset = offset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                positionOffset = 0;
                updateTabStyles();
                scrollToTab(position);
            }
        });
        // Read after the listener is added, so the first colours and underline match the page
        // already shown.
        currentPosition = pager.getCurrentItem();
        populateTabs();
    }

    private void populateTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter leaves the strip empty rather than failing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab instead of a null text.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) dp(15);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(position);
            }
        });
        // Zero width with weight 1 shares the row equally, so four tabs on a 400 px row get 100 px
        // each.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void onTabClicked(int position) {
        int old = viewPager.getCurrentItem();
        // Reselection is decided by the pager's current item, not by the drawn currentPosition.
        if (old == position) {
            if (tabSelectListener != null) {
                tabSelectListener.onTabReselected(position);
            }
            return;
        }
        // The listener hears the old tab before the new one; the strip's colours and scrolling
        // come from the page listener set in setViewPager.
        viewPager.setCurrentItem(position);
        if (tabSelectListener != null) {
            tabSelectListener.onTabUnselected(old);
            tabSelectListener.onTabSelected(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Colours follow currentPosition alone, so optionsPosition plays no part in them.
            tab.setTextColor(getResources().getColor(i == currentPosition ? R.color.C8 : R.color.C3));
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the view: a 200 px tab at left 600 in a 400 px view scrolls to
            // 600 - (400 - 200) / 2 = 500.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Renames the tabs; a shorter array leaves the remaining tabs as they are.
     */
    public void setTabTitles(Context context, String[] titles) {
        // Stops at whichever is shorter, so extra titles are dropped rather than creating new
        // tabs.
        for (int i = 0; i < titles.length && i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setText(titles[i]);
        }
    }

    /**
     * Height of the selected tab's line in dp; 0 hides it.
     */
    public void setIndicatorHeight(float heightDp) {
        indicatorHeight = dp(heightDp);
        invalidate();
    }

    public void setOnTabSelectListener(TabIndexListener listener) {
        this.tabSelectListener = listener;
    }

    public void setOnTabTextChangeListener(TabTextListener listener) {
        this.tabTextListener = listener;
    }

    /**
     * The options offered for the tab passed to refreshTab, the first tab until then.
     */
    public void setTextOptions(Activity activity, String[] options) {
        this.optionsActivity = activity;
        this.textOptions = options;
    }

    /**
     * Marks position as the tab that owns the text options and redraws the tab colours.
     */
    public void refreshTab(int position) {
        optionsPosition = position;
        updateTabStyles();
    }

    /**
     * Tapping the selected options tab again opens its options under the tab.
     */
    public void reselectTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            showTextOptions(position, tab);
        }
    }

    /**
     * Opens the options of the tab at position below anchorView. Nothing happens for a tab
     * without options or one that is not selected.
     */
    public void showTextOptions(final int position, View anchorView) {
        // Every guard must pass: options are present, position is both the options tab and the
        // selected page, and there is an activity to host the popup.
        if (textOptions == null || textOptions.length == 0 || position != optionsPosition || position != currentPosition || optionsActivity == null) {
            return;
        }
        // A new popup and list are built on each call, so options changed with setTextOptions show
        // the next time it opens.
        final TabPopupWindow popup = new TabPopupWindow(optionsActivity, textOptions);
        LinearLayout list = new LinearLayout(optionsActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(getResources().getColor(R.color.white));
        for (final String option : textOptions) {
            TextView item = new TextView(optionsActivity);
            item.setText(option);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(getResources().getColor(R.color.C3));
            int padding = (int) dp(12);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen text replaces the tab title until setTabTitles or a new
                    // setViewPager call sets it again.
                    popup.dismiss();
                    TextView tab = (TextView) tabsContainer.getChildAt(position);
                    if (tab != null) {
                        tab.setText(option);
                    }
                    if (tabTextListener != null) {
                        tabTextListener.onTextChosen(option);
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup.setContentView(list);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.show(anchorView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null || indicatorHeight <= 0) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // Null for the last tab, so there the underline stays still whichever way the swipe goes.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (positionOffset > 0 && next != null) {
            // Moves linearly towards the next tab: with the current tab at 0–200, the next at
            // 200–400 and an offset of 0.25, this gives 50–250, and the quarter inset then draws
            // the line from 100 to 200.
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        // The line covers the middle half of the tab.
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - indicatorHeight, right - inset, getHeight(), indicatorPaint);
    }
}
