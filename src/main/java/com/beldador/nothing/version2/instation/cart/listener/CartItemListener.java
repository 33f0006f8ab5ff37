/*
 * Callback for cart items addressed by parent and child position, reporting check changes,
 * child-view clicks and removals.
 */
package com.beldador.nothing.version2.instation.cart.listener;

import android.view.View;

public interface CartItemListener {

    void onItemChecked(int parentItemPos, int childItemPos, View childView, boolean checked);

    void onItemChildClick(int parentItemPos, int childItemPos, View view, boolean checked);

    void onItemRemoved(int parentItemPos, int childItemPos);
}
