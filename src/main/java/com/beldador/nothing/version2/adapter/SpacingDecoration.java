/*
 * Gives every item half the spacing on all four sides, so two neighbours sit a full spacing apart
 * and the outer edges get half; integer division turns spacing 5 into 2 per side.
 */
package com.beldador.nothing.version2.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public SpacingDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = spacing/2;
        outRect.left = spacing/2;
        outRect.top = spacing/2;
        outRect.bottom = spacing/2;
    }
}
