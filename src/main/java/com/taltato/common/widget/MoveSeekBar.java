/*
 * A bare View subclass that only forwards the three standard constructors to View. It adds no
 * drawing, measuring or touch handling of its own, so it behaves as a plain View.
 */
package com.taltato.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class MoveSeekBar extends View {
    private SeekBar seekBar;
    private TextView textView;
    private int textOffset;
    private int thumbOffset;
    private TextPaint textPaint;

    public MoveSeekBar(Context context) {
        super(context);
    }

    public MoveSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
