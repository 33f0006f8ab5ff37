package io.growing.android.sdk.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Replaces the GrowingIO SDK's circle BadgeView: a small red label shown over the top-right
 * corner of a target view. show() puts the target and the badge into one frame in the target's
 * place in its parent.
 */
public class BadgeView extends TextView {

    private final View mTarget;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        setTextColor(Color.WHITE);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(padding * 2);
        setBackgroundDrawable(background);
        setVisibility(GONE);
    }

    public void show() {
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) mTarget.getParent();
            if (parent == null) {
                return;
            }
            int index = parent.indexOfChild(mTarget);
            ViewGroup.LayoutParams params = mTarget.getLayoutParams();
            parent.removeView(mTarget);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(mTarget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            parent.addView(frame, index, params);
        }
        setVisibility(VISIBLE);
    }
}
