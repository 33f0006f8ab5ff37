/*
 * Builds a title bar in code when inflated from a layout: a back arrow on the left and a centred
 * single-line title spanning the whole bar. The arrow closes the hosting activity. setTitle is the
 * only way to change the text.
 */
package com.beldador.nothing.version2.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * A title bar declared in a layout: a back arrow on the left that closes the activity, and the
 * title in the middle.
 */
public class TitleBarLayout extends RelativeLayout {
    private TextView titleView;

    public TitleBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public TitleBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        // 12 dp in pixels; for example, at density 3 this is 36.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.grey_big_left_arrow);
        backView.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen only when the view's context is an Activity; with any other
                // context a tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Four times the arrow padding on both sides keeps long titles clear of the arrow and
        // keeps the text centred on the bar.
        titleView.setPadding(padding * 4, 0, padding * 4, 0);
        // Spans the whole bar, so the title is centred on the bar rather than on the space beside
        // the arrow.
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(titleView, titleParams);
        // Added after the title so the arrow stays on top and keeps its clicks.
        backView.bringToFront();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
