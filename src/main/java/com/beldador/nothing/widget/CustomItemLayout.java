/*
 * Builds a fixed three-child row in code: the constructor creates the icon, the title and the dot,
 * then fills in the icon and title from the styled attributes. The dot is an oval
 * GradientDrawable, not an image. setFlagVisible is the only way to change it after construction.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * One row of a settings style list: an icon, a title and a red dot that marks something new. The
 * icon and title come from the itemIcon and itemTitle attributes; the dot is hidden until
 * setFlagVisible(true).
 */
public class CustomItemLayout extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final View flagView;

    public CustomItemLayout(Context context) {
        this(context, null);
    }

    public CustomItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp truncates rather than rounds, so at density 2.75, 15dp gives 41px, not 41.25.
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(50));

        iconView = new ImageView(context);
        // When the icon is GONE, its size and right margin take no room, so the title starts right
        // at the left padding.
        LayoutParams iconParams = new LayoutParams(dp(20), dp(20));
        iconParams.rightMargin = dp(10);
        addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(getResources().getColor(R.color.C3));
        // Zero width with weight 1 lets the title take all the width the icon and dot leave, which
        // pushes the dot to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        flagView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        flagView.setBackgroundDrawable(dot);
        flagView.setVisibility(GONE);
        addView(flagView, new LayoutParams(dp(8), dp(8)));

        // From the one-argument constructor attrs is null, so every attribute reads as its
        // default: no icon and a null title.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomItemLayout);
        int icon = ta.getResourceId(R.styleable.CustomItemLayout_itemIcon, 0);
        // Resource id 0 means the itemIcon attribute was not set.
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(GONE);
        }
        titleView.setText(ta.getString(R.styleable.CustomItemLayout_itemTitle));
        // Recycled only after both values are read; the array must not be used after this.
        ta.recycle();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setFlagVisible(boolean visible) {
        flagView.setVisibility(visible ? VISIBLE : GONE);
    }
}
