/*
 * Gives every RecyclerView item a bottom offset of bottomSpace pixels and no top offset.
 */
package com.beldador.nothing.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recycle view 底部空格
 */

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpace;
    public BottomSpaceDecoration(int bottomSpace){
        this.bottomSpace=bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top=0;
        // bottomSpace is applied as given, with no dp conversion.
        outRect.bottom=bottomSpace;
    }
}
