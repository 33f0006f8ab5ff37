package com.beldador.nothing.widget.slidetab.listener;

import android.view.View;

/**
 * Callbacks a tab strip fires, with index and view, when a tab is selected, deselected or chosen
 * again.
 */
public interface OnIndicatorClickListener {
    void onTabSelected(int position, View tab);

    void onTabDeselected(int position, View tab);

    void onTabReselected(int position, View tab);
}
