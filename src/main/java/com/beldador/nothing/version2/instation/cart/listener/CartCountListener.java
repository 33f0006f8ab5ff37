/*
 * Callback reporting a cart row's check toggle or count change by parent index.
 */
package com.beldador.nothing.version2.instation.cart.listener;

public interface CartCountListener {

    void onItemToggled(int parentIndex, boolean isCheck);

    void onCountChanged(int parentIndex, int totalCount, boolean isCheck);
}
