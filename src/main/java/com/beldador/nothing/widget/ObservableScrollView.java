/*
 * Adds one listener slot to ScrollView and forwards every onScrollChanged call to it. Setting a
 * new listener replaces the old one, and null stops the calls.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to a listener, so pages can fade their
 * title bar as the content moves under it.
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the scroll view's own handling is done before the listener sees the
        // change.
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollChangedListener != null) {
            // Passes itself, so one listener can serve several scroll views. y and oldY are the
            // new and previous vertical offsets in pixels.
            onScrollChangedListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY);
    }
}
