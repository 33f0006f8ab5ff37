/*
 * Forces every scroll to last the duration held in the field, which starts at 0. Both startScroll
 * overloads pass that field to Scroller and disregard any duration the caller supplies.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    private int duration = 0;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
