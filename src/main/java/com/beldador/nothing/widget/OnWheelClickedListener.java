package com.beldador.nothing.widget;

/**
 * Listener for taps on a WheelView item, kept apart from the change and scroll listeners.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
