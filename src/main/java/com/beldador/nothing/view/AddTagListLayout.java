/*
 * A CustomListView that lays out its children as if its right edge sat 20 dp further left.
 */
package com.beldador.nothing.view;

import android.content.Context;
import android.util.AttributeSet;

import com.custom.vg.list.CustomListView;
import com.taltato.common.util.DisplayUtils;

public class AddTagListLayout extends CustomListView {

    public AddTagListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the right bound is reduced, by 20 dp converted to pixels; the left, top and bottom
        // bounds pass to the parent unchanged.
        super.onLayout(changed, left, top, right - DisplayUtils.dpToPx(20f), bottom);
    }
}
