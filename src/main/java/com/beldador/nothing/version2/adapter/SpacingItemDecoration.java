/*
 * Passes SpacingDecoration a 10dp gap converted to pixels once, using the system display density.
 */
package com.beldador.nothing.version2.adapter;

import android.content.res.Resources;

/**
 * SpacingDecoration with a fixed gap of 10dp, half of it on each side of every item.
 */
public class SpacingItemDecoration extends SpacingDecoration {

    public SpacingItemDecoration() {
        // The cast truncates, so a density of 2.75 gives 27 pixels.
        super((int) (10 * Resources.getSystem().getDisplayMetrics().density));
    }
}
