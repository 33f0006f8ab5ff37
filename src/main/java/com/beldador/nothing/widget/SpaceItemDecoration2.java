package com.beldador.nothing.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.application.MyApplication;

/**
 * Puts a gap of spacing dp, converted once to pixels, to the right of every item and zeroes the
 * first item's left offset.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    int spacing = 0;
    public SpaceItemDecoration2(int spacing) {
        this.spacing = dpToPx(MyApplication.appContext, spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = 0;
        }
        outRect.right = spacing;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }
}
