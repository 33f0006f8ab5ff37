/*
 * Reflects the PtrFrameLayout refresh cycle in two child views. The library calls the PtrUIHandler
 * methods as the pull moves through its states, and each method sets the hint text and whether the
 * spinner shows. Only the refresh-begin state shows the spinner; the position callback changes
 * just the text while the finger is down.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldador.nothing.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header for PtrFrameLayout: a line of text with a spinner that tells the user
 * to pull, to release, that the list is refreshing, and that it has finished. Set it with
 * setHeaderView and register it as the layout's UI handler.
 */
public class SimpleRefreshHeader extends LinearLayout implements PtrUIHandler {

    private TextView hintView;
    private ProgressBar progressBar;

    public SimpleRefreshHeader(Context context) {
        this(context, null);
    }

    public SimpleRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The same 15dp value pads the top and bottom and, halved, separates the spinner from the
        // text: at density 2 that is 30px and 15px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        // Hidden until onUIRefreshBegin.
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = padding / 2;
        addView(progressBar, progressParams);

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setTextColor(getResources().getColor(R.color.C3));
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hintView.setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset and refresh-prepare both restore the idle look, so a new pull starts from the pull
        // text whichever of them runs last.
        progressBar.setVisibility(GONE);
        hintView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        hintView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        hintView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        // The finished text stays until the next reset or prepare call replaces it.
        hintView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only while the finger is down: the text says whether letting go now would refresh.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // With a refresh offset of 120 and the header pulled to 130, the release text shows;
            // dragging back to 100 restores the pull text.
            hintView.setText(indicator.getCurrentPosY() >= indicator.getOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
