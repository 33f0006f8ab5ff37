/*
 * Tab bar for ordering search results, with a price tab that has an up/down arrow pair and a
 * separate filter tab. init inflates the row, hides the tabs named by the hiddenMask attribute,
 * wires each child to selectTab and paints the initial colors. selectTab is the single state
 * change: it flips price order on a repeat price tap, notifies the listener only for user taps,
 * and for every tab except the filter tab moves the selection and repaints through refreshTabs.
 * The filter tab's look is set only from outside, through setChooseChecked.
 */
package com.beldador.nothing.activity.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ViewHelper;

public class ChooseBarLinearLayout extends LinearLayout {

    Context context;

    LinearLayout root; //各个选项的容器
    TextView hotTab, chooseTab;
    ImageView chooseIcon, priceUpIcon, priceDownIcon;

    OnChooseChangListener changeListener; //变化监听器

    int hiddenMask = 0; //隐藏位置掩码
    boolean ascending = true;//升序 false则降序
    int selectedIndex = 0; //默认选中模块

    public ChooseBarLinearLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ChooseBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ChooseBarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setBackgroundResource(R.color.white);
        if (attrs != null) {
            // Reads the first attribute of the ChooseBarLinearLayout styleable as a decimal-digit
            // mask, defaulting to 0, which hides nothing.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChooseBarLinearLayout, defStyleAttr, 0);
            hiddenMask = a.getInteger(0, 0);
            a.recycle();
        }

        inflate(context, R.layout.ll_search_choose_bar, this);
        root = (LinearLayout) findViewById(R.id.ll_root);
        hotTab = (TextView) root.findViewById(R.id.tv_hot);
        chooseTab = (TextView) root.findViewById(R.id.tv_choose);
        chooseIcon = (ImageView) root.findViewById(R.id.iv_choose);
        priceUpIcon = (ImageView) root.findViewById(R.id.iv_price_up);
        priceDownIcon = (ImageView) root.findViewById(R.id.iv_price_down);
        int mask = hiddenMask;
        // Each decimal digit of the mask, starting from the lowest, names a child index to hide;
        // 32 hides child 2 and then child 3. The loop stops at the first zero digit, so child 0
        // can never be hidden, and 302 hides only child 2.
        while (mask % 10 != 0) {
            //设置隐藏
            try {
                // A digit beyond the child count gives a null child; the exception is caught so
                // the loop continues with the next digit.
                root.getChildAt(mask % 10).setVisibility(GONE);
            } catch (Exception e) {

            }
            mask = mask / 10;
        }
        //设置点击事件
        for (int i = 0; i < root.getChildCount(); i++) {
            final int position = i;
            root.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, true);
                }
            });
        }
        refreshTabs();
    }

    /**
     * Programmatic selection: it updates state and visuals but never calls the listener.
     */
    public void selectTab(int index) {
        selectTab(index, false);
    }

    private void selectTab(int index, boolean isTouchAction) {
        int viewId = root.getChildAt(index).getId();
        if (viewId == R.id.ll_price) {
            // Only a repeat tap on the already selected price tab flips the order; the first tap
            // keeps the current direction. For example, with price selected and ascending true, a
            // tap on price makes ascending false.
            if (selectedIndex == index) {
                ascending = !ascending;
            }
        }
        if (isTouchAction && changeListener != null) {
            // Price and filter taps always notify; other tabs notify only when the selection
            // changes, so a repeat tap on the current tab is silent.
            if (viewId == R.id.ll_price || viewId == R.id.ll_choose || selectedIndex != index) {
                changeListener.onChoose(index, ascending);
            }
        }
        // The filter tab never becomes selectedIndex, so choosing it keeps the current sort tab
        // highlighted.
        if (viewId != R.id.ll_choose) {
            selectedIndex = index;
            refreshTabs();
        }

    }

    private void refreshTabs() {
        //刷新单个TAB图标
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            // Plain text tabs are colored by position; LinearLayout children other than the price
            // tab are left untouched here.
            if (view instanceof TextView) {
                styleTab((TextView) view, i);
            } else if (view instanceof LinearLayout) {
                if (view.getId() == R.id.ll_price) {
                    //价格多了2个图标
                    LinearLayout priceRoot = (LinearLayout) view;
                    View priceView = priceRoot.getChildAt(0);
                    if (priceView instanceof TextView) {
                        styleTab((TextView) priceView, i);
                    }
                    // Only when price is the selected tab does one arrow take the accent color;
                    // otherwise both arrows are gray.
                    if (i == selectedIndex) {
                        if (ascending) {
                            priceUpIcon.setImageResource(R.drawable.icon_arrows_up_c8);
                            priceDownIcon.setImageResource(R.drawable.icon_arrows_down_gray);
                        } else {
                            priceUpIcon.setImageResource(R.drawable.icon_arrows_up_gray);
                            priceDownIcon.setImageResource(R.drawable.icon_arrows_down_c8);
                        }
                    } else {
                        priceDownIcon.setImageResource(R.drawable.icon_arrows_down_gray);
                        priceUpIcon.setImageResource(R.drawable.icon_arrows_up_gray);
                    }
                }
            }
        }
    }

    /**
     * Independent of selectedIndex and never reset by refreshTabs, so callers own the filter tab's
     * checked state.
     */
    public void setChooseChecked(boolean checked) {
        if (checked) {
            chooseIcon.setImageResource(R.drawable.icon_choose);//需要切换图片
            ViewHelper.setTextColorRes(chooseTab, R.color.C8);
        } else {
            chooseIcon.setImageResource(R.drawable.icon_choose_gray);
            ViewHelper.setTextColorRes(chooseTab, R.color.C3);
        }
    }

    private void styleTab(TextView tab, int index) {
        if (index == selectedIndex) {
            ViewHelper.setTextColorRes(tab, R.color.C8);
        } else {
            ViewHelper.setTextColorRes(tab, R.color.C3);
        }
    }

    public OnChooseChangListener getOnChooseChangListener() {
        return changeListener;
    }

    public void setOnChooseChangListener(OnChooseChangListener listener) {
        this.changeListener = listener;
    }

    public interface OnChooseChangListener {
        void onChoose(int item, boolean ascending);
    }
}
