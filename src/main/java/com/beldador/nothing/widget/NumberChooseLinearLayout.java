/*
 * The constructor builds the three TextViews. After every change, refresh() redraws the count and
 * the button states from count and maxSize. Button clicks and setMaxSize report the new count
 * through notifyChanged, while setCount updates the display without calling the listener.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * Quantity chooser: "-", the count and "+". The count stays between 1 and the max size (no upper
 * limit until setMaxSize), and every change made with the buttons is reported to the listener.
 */
public class NumberChooseLinearLayout extends LinearLayout implements View.OnClickListener {

    private final TextView minusView;
    private final TextView countView;
    private final TextView plusView;
    /**
     * Every method that changes count keeps it within 1..maxSize.
     */
    private int count = 1;
    private int maxSize = Integer.MAX_VALUE;
    private OnChangeListener onChangeListener;

    public NumberChooseLinearLayout(Context context) {
        this(context, null);
    }

    public NumberChooseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusView = createCell(context, "-");
        countView = createCell(context, String.valueOf(count));
        plusView = createCell(context, "+");
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        // The count starts at 1, so "-" begins disabled and faded.
        refresh();
    }

    private TextView createCell(Context context, String text) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(getResources().getColor(R.color.C3));
        view.setText(text);
        addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setCount(int count) {
        // Clamped: setCount(0) gives 1, and setCount(9) with maxSize 5 gives 5. The listener is
        // not called.
        this.count = Math.max(1, Math.min(count, maxSize));
        refresh();
    }

    /**
     * Lowers the count to the new maximum when it is above it, and tells the listener the count:
     * the callers set the maximum once a size and colour are chosen, and take the count from there.
     */
    public void setMaxSize(int maxSize) {
        // A maximum below 1 counts as 1. Example: with count 5, setMaxSize(3) leaves count 3 with
        // "+" disabled, and the listener is told 3.
        this.maxSize = Math.max(1, maxSize);
        count = Math.min(count, this.maxSize);
        refresh();
        notifyChanged();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // These guards repeat the enabled state set in refresh, so a click at a limit changes and
        // reports nothing.
        if (v == minusView && count > 1) {
            count--;
        } else if (v == plusView && count < maxSize) {
            count++;
        } else {
            return;
        }
        refresh();
        notifyChanged();
    }

    private void refresh() {
        countView.setText(String.valueOf(count));
        minusView.setEnabled(count > 1);
        plusView.setEnabled(count < maxSize);
        // A button that can't be used is faded to 30%.
        minusView.setAlpha(count > 1 ? 1f : 0.3f);
        plusView.setAlpha(count < maxSize ? 1f : 0.3f);
    }

    private void notifyChanged() {
        if (onChangeListener != null) {
            onChangeListener.onCountChanged(count);
        }
    }

    public interface OnChangeListener {
        void onCountChanged(int count);
    }
}
