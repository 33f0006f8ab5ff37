/*
 * Renders a horizontally scrolling row of text tabs bound to a ViewPager, and draws a sliding
 * indicator bar, a full-width underline and dividers beneath them. setViewPager must be called
 * first. It picks either an equal-spacing layout or a padded wrap-content layout, installs the
 * internal page listener on the pager, and builds the tabs through populateTabs, addTab and
 * updateTabStyles. During a swipe the listener updates currentPosition and positionOffset, scrolls
 * the strip with scrollToTab and invalidates; onDraw then reads those two fields to place the
 * indicator. Page events are passed on to the optional pageChangeListener, because this view takes
 * the pager's own listener slot.
 */
package com.beldador.nothing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppResources;

import java.util.Locale;

public class PagerSlidingTabStripOriginal extends HorizontalScrollView {

    /**
     * Installed on the pager in setViewPager; during swipes it writes currentPosition and
     * positionOffset, which onDraw reads.
     */
    private final TabPageChangeListener pageListener;
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };
    private ViewPager pager;
    private int tabCount;
    /**
     * Index of the tab the indicator starts from; also set after layout in populateTabs and
     * restored from SavedState.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the swipe toward the next page; onDraw interpolates the indicator
     * between tab currentPosition and currentPosition + 1 by this amount.
     */
    private float positionOffset = 0;
    private Paint indicatorPaint;
    private Paint dividerPaint;
    private LinearLayout tabsContainer;

    private Locale locale;
    /**
     * Pixel width used for centering in scrollToTab and for the equal-spacing geometry; read from
     * the default display and optionally reduced by setViewPager's paddingAdjust.
     */
    private int screenWidth;

    //**************配置项****************
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;
    private boolean allCaps = true;
    private int indicatorHeight = 2;
    private int underlineHeight = 1;
    private int dividerPadding = 12;
    private int tabPaddingLeftRight = 15;
    private int dividerWidth = 0;

    /**
     * Amount trimmed from each end of the indicator. Zero means not yet measured, so onDraw
     * computes it once and reuses it until setViewPager resets it.
     */
    float indicatorInset = 0;
    private int textSize = 14;
    private int textColor = 0xFF666666;
    /**
     * Only its zero or non-zero state is ever read: non-zero selects the equal-spacing layout in
     * addTab and the computed indicator positions in onDraw.
     */
    private int equalTabWidth = 0;
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;
    private int lastScrollX = 0;
    private int tabBackgroundRes = R.drawable.background_tab;
    private LinearLayout.LayoutParams defaultTabParams;
    private LinearLayout.LayoutParams expandedTabParams;
    private LinearLayout.LayoutParams expandedTabParamsFixed;
    /**
     * Text width of the first tab title and the spacing unit derived from it in addTab; every tab
     * and onDraw's equal-spacing arithmetic share these values.
     */
    double tabTextWidth = 0;
    double tabGap = 0;

    /**
     * Optional client listener that receives each page event after this strip has handled it,
     * since the pager's listener is this strip's own.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;


    public PagerSlidingTabStripOriginal(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripOriginal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripOriginal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pageListener = new TabPageChangeListener();

        // Fill the viewport so the tab container stretches when the tabs are narrower than the
        // view, and enable onDraw, which a ViewGroup otherwise skips.
        setFillViewport(true);
        setWillNotDraw(false);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Defaults are converted from dp or sp to pixels before the XML attributes are read, so
        // the attribute fallbacks are already pixel values.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        textColor = AppResources.getColor(R.color.C3);

        // get custom attrs
        TypedArray a = context.obtainStyledAttributes(attrs, com.example.common.R.styleable.PagerSlidingTabStrip);
        // Attributes are read by index into the styleable array; each one falls back to the pixel
        // default computed above when it is absent.
        indicatorColor = a.getColor(2, indicatorColor);
        underlineColor = a.getColor(9, underlineColor);
        dividerColor = a.getColor(0, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(3, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(10, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(1, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(7, tabPaddingLeftRight);
        tabBackgroundRes = a.getResourceId(6, tabBackgroundRes);
        shouldExpand = a.getBoolean(5, shouldExpand);
        allCaps = a.getBoolean(8, allCaps);

        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // A stroke width of zero, the default, draws one-pixel hairline dividers.
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width plus weight 1 splits the container width evenly among the tabs when
        // shouldExpand is set.
        expandedTabParamsFixed = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    public void setViewPager(ViewPager pager) {
        this.setViewPager(pager, 0);
    }

    public void setViewPager(ViewPager pager, int paddingAdjust) {
        this.pager = pager;

        // A zero adjustment keeps whatever screenWidth already holds, including a value reduced by
        // an earlier call.
        if (paddingAdjust != 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenWidth = screenWidth - paddingAdjust;
        }

        if (pager.getAdapter().getCount() > 0) {
            TextView textView = createTextView(pager.getAdapter().getPageTitle(0).toString());
            // Equal spacing is chosen when every tab, sized like the first title plus both
            // paddings, fits inside the width less the outer paddings. For example, with width
            // 1080, padding 45, four tabs and a 120 px title: 990 > 4 × 210 = 840, so equal
            // spacing is used, while five tabs (1050) would fall back to padded tabs.
            if (screenWidth - tabPaddingLeftRight * 2 > pager.getAdapter().getCount() * (tabPaddingLeftRight * 2 + textView.getPaint().measureText(textView.getText().toString()))) {
                equalTabWidth = screenWidth / pager.getAdapter().getCount();
                // Equal spacing supplies its own outer gaps, so the container padding is cleared;
                // the padded layout instead keeps tabPaddingLeftRight at both ends.
                tabsContainer.setPadding(0, 0, 0, 0);
            } else {
                equalTabWidth = 0;
                tabsContainer.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            }
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This replaces any listener the pager already held; clients register through
        // setOnPageChangeListener instead.
        pager.setOnPageChangeListener(pageListener);
        // Reset the measurements so that addTab measures the new first title and onDraw recomputes
        // the inset.
        tabTextWidth = 0;
        tabGap = 0;
        indicatorInset = 0;
        populateTabs();

        // Colors the first tab with the same selected color that onPageSelected uses; the
        // exception is swallowed when there is no tab.
        try {
            ((TextView) tabsContainer.getChildAt(0)).setTextColor(getContext().getResources().getColor(R.color.C8));
        } catch (Exception e) {
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void populateTabs() {
        // Rebuilds every tab from the adapter titles; tabCount must be set before updateTabStyles,
        // scrolling or drawing read it.
        tabsContainer.removeAllViews();
        this.tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
        }
        updateTabStyles();
        // Child positions are known only after layout, so scrolling to the pager's current item
        // waits for the next global layout; the listener removes itself, so it runs once per
        // populateTabs call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The removal method was renamed in Jelly Bean; the deprecated name serves older
                // releases.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                currentPosition = pager.getCurrentItem();
                scrollToTab(currentPosition, 0);
            }
        });
    }

    private void addTextTab(final int position, String title) {
        TextView tab = createTextView(title);
        addTab(position, tab);
    }

    private TextView createTextView(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER_VERTICAL);
        tab.setSingleLine();
        return tab;
    }

    private void addTab(final int position, TextView tab) {
        tab.setFocusable(true);
        // Each tab captures its own index, so a click moves the pager to that page.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        if (equalTabWidth != 0) {
            int tabCount = pager.getAdapter().getCount();
            // Measured from the first tab added after setViewPager has reset both values to zero;
            // every later tab reuses this width.
            if (tabTextWidth == 0 || tabGap == 0) {
                tabTextWidth = tab.getPaint().measureText(tab.getText().toString());
                // The gap splits the leftover width into 2 × (tabCount + 1) units. End tabs are 3
                // gaps wider than the text and inner tabs 2, so the widths sum to nT + 2(n + 1)g,
                // the whole width: with width 1080, four tabs and T = 120, g = (1080 − 480) / 10 =
                // 60, giving tabs of 300, 240, 240 and 300.
                tabGap = (screenWidth - tabCount * tabTextWidth) / ((tabCount + 1) * 2);
            }

            if (position == 0) {
                expandedTabParams = new LinearLayout.LayoutParams((int) (tabTextWidth + tabGap * 3), LinearLayout.LayoutParams.MATCH_PARENT);
                // The first title starts 2g from its tab's left edge and the others g, which is
                // the offset onDraw assumes when it computes title positions.
                tab.setPadding((int) (2 * tabGap), 0, 0, 0);

            } else if (position == tabCount - 1) {
                expandedTabParams = new LinearLayout.LayoutParams((int) (tabTextWidth + tabGap * 3), LinearLayout.LayoutParams.MATCH_PARENT);
                tab.setPadding((int) (tabGap), 0, 0, 0);

            } else {
                expandedTabParams = new LinearLayout.LayoutParams((int) (tabTextWidth + tabGap * 2), LinearLayout.LayoutParams.MATCH_PARENT);
                tab.setPadding((int) (tabGap), 0, 0, 0);
            }

            tabsContainer.addView(tab, position, expandedTabParams);
        } else {
            // Padded layout: tabs wrap their text, or share the width by weight when shouldExpand
            // is set.
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            tabsContainer.addView(tab, position, shouldExpand ? expandedTabParamsFixed : defaultTabParams);
        }

    }

    /**
     * Reapplies background, size, typeface, color and caps to every tab, so calling it after
     * onPageSelected also replaces the selected tab's highlight with textColor.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundRes);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(typeface, typefaceStyle);
                tab.setTextColor(textColor);
                // setAllCaps() is only available from API 14, so the upper case is made manually if we are on a
                // pre-ICS-build
                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }
    }

    /**
     * Scrolls so the given tab, shifted by positionOffset pixels, is centered in screenWidth. For
     * a tab at left 600 with width 240 on a 1080 width, the target is 600 − (540 − 120) = 180.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabPosition == 0 ? positionOffset : tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        // The first tab with no offset stays flush at the start instead of being centered, so its
        // target is 0.
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= screenWidth / 2 - tabsContainer.getChildAt(tabPosition).getWidth() / 2;
        }

        // Skipping a repeated target avoids calling scrollTo on each onPageScrolled that lands on
        // the same value.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before tabs exist, since the indicator needs
        // the child at currentPosition.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line

        indicatorPaint.setColor(indicatorColor);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft;
        float lineRight;

        // The padded layout uses the real tab bounds; the equal-spacing branch recomputes the
        // title edges from tabGap and tabTextWidth instead.
        if (equalTabWidth == 0) {
            // default: line below current tab
            lineLeft = currentTab.getLeft();
            lineRight = currentTab.getRight();

            // if there is an offset, start interpolating left and right coordinates between current and next tab
            if (positionOffset > 0f && currentPosition < tabCount - 1) {

                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                final float nextTabLeft = nextTab.getLeft();
                final float nextTabRight = nextTab.getRight();

                // Linear blend: at offset 0.25 each edge lies a quarter of the way from the
                // current tab's edge to the next tab's.
                lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
                lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
            }
        } else {
            if (currentPosition == 0) {
                lineLeft = (float) tabGap * 2;
            } else {
                // The title's left edge for tab k is (k + 1)(2g + T) − T. With g = 60 and T = 120,
                // tab 1 starts at 360 = 300 + 60 and tab 2 at 600 = 540 + 60, matching addTab's
                // widths and paddings.
                lineLeft = (float) ((float) (currentPosition + 1) * (tabGap * 2 + tabTextWidth) - tabTextWidth);
            }

            lineRight = lineLeft + (float) tabTextWidth;
            // if there is an offset, start interpolating left and right coordinates between current and next tab
            if (positionOffset > 0f && currentPosition < tabCount - 1) {
                // The next title's edge uses the same formula with k + 1.
                float nextTabLeft = (float) ((float) (currentPosition + 2) * (tabGap * 2 + tabTextWidth) - tabTextWidth);
                final float nextTabRight = nextTabLeft + (float) tabTextWidth;

                lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
                lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
            }
        }

        try {
            // Measured on the first draw after setViewPager as half the gap between the line span
            // and the text bounds of the child after currentPosition, less 5 dp. A negative result
            // widens the line: a 120 px span, 116 px of text and 5 dp of 15 px give 2 − 15 = −13,
            // so the line extends 13 px past each end. If that child is missing, the exception
            // leaves the inset at zero and the next draw tries again.
            if (indicatorInset == 0) {
                TextView textView = (TextView) tabsContainer.getChildAt(currentPosition + 1);
                String textValue = textView.getText().toString();
                Rect bounds = new Rect();
                Paint textPaint = textView.getPaint();
                textPaint.getTextBounds(textValue, 0, textValue.length(), bounds);
                indicatorInset = (lineRight - lineLeft - bounds.width()) / 2;
                indicatorInset = indicatorInset - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }

        lineLeft += indicatorInset;
        lineRight -= indicatorInset;

        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);

        // draw underline 下划线
        indicatorPaint.setColor(underlineColor);
        // The underline spans the full container width rather than only the visible part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, indicatorPaint);

        // draw divider
        dividerPaint.setColor(dividerColor);
        // Dividers go on the right edge of every tab except the last, inset vertically by
        // dividerPadding.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public void setScrollOffset(int scrollOffsetPx) {

        invalidate();
    }


    /**
     * Only addTab reads shouldExpand, when it chooses layout params, so existing tabs change only
     * after populateTabs rebuilds them.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    /**
     * Applied the next time updateTabStyles runs.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTypeface(Typeface typeface, int style) {

        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Applied the next time updateTabStyles runs.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundRes = resId;
    }

    public int getTabBackground() {
        return tabBackgroundRes;
    }

    /**
     * updateTabStyles does not touch padding, so the new value reaches tabs only when addTab
     * builds them.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * Only currentPosition is added to the superclass state; onDraw places the indicator from it
     * after the requested layout.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.scrollPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = currentPosition;
        return savedState;
    }

    /**
     * Parcels the superclass state plus the selected tab index; the int must be written and read
     * in the same order, after the super state.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int scrollPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            try {
                currentPosition = position;
                PagerSlidingTabStripOriginal.this.positionOffset = positionOffset;

                // The pixel offset is the swipe fraction times the current tab's width, so the
                // strip scrolls smoothly toward the next tab. If the child is absent the call
                // throws, and the whole update, forwarding included, is skipped.
                scrollToTab(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));

                invalidate();

                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When a swipe settles, snap to the pager's current item with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE)
                scrollToTab(pager.getCurrentItem(), 0);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Colors the selected tab with C8 and every other tab with C3. A child that is not
                // a TextView throws and stops the loop, but the event is still forwarded.
                for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                    TextView text = (TextView) tabsContainer.getChildAt(i);
                    if (i == position) {
                        text.setTextColor(getContext().getResources().getColor(R.color.C8));
                    } else {
                        text.setTextColor(getContext().getResources().getColor(R.color.C3));
                    }
                }
            } catch (Exception e) {
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    public interface TabWidthProvider {
        public int getTabWidth(int position);
    }
}
