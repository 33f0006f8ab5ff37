/*
 * Reusable submit button: the constructor inflates a layout holding a text, an arrow indicator and
 * a background container into this frame, then reads the styled attributes and applies them; the
 * public setters change text, background color and indicator visibility afterwards.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * 通用提交按钮控件
 */

public class CommitButtonLayout extends FrameLayout {

    private TextView commitTextView;
    private ImageView indicator;
    private RelativeLayout container;
    private String defaultCommitText;
    private boolean indicatorVisible;

    public CommitButtonLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommitButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here; initViews must run before readAttributes, which paints
     * the container found there.
     */
    public CommitButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        readAttributes(context, attrs);
        applyAttributes();
    }


    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.commit_btn, this);
        indicator = (ImageView) findViewById(R.id.iv_next);
        commitTextView = (TextView) findViewById(R.id.tv_commit);
        container = (RelativeLayout) findViewById(R.id.btn_container);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommitButtonLayout);
        // Index 1 is read as the indicator flag (default false), index 2 as the text, and index 0
        // as the background color, falling back to R.color.commit_btn_color.
        indicatorVisible = ta.getBoolean(1, false);
        defaultCommitText = ta.getString(2);
        int defaultColor = getResources().getColor(R.color.commit_btn_color);
        int backgroundColor = ta.getColor(0, defaultColor);
        container.setBackgroundColor(backgroundColor);
        // Releases the TypedArray; no value may be read from ta after this.
        ta.recycle();
    }

    private void applyAttributes() {
        indicator.setVisibility(indicatorVisible ? VISIBLE : GONE);
        // Without the text attribute this sets null, leaving the label empty.
        commitTextView.setText(defaultCommitText);
    }

    public void setCommitText(String text) {
        commitTextView.setText(text);
    }

    /**
     * Takes a color resource id, not a color value; it overloads View.setBackground(Drawable) and
     * colors only the inner container.
     */
    public void setBackground(@ColorRes int colorId) {
        container.setBackgroundColor(getResources().getColor(colorId));
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        indicator.setVisibility(indicatorVisible ? VISIBLE : GONE);
    }
}
