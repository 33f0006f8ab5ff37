package com.beldador.nothing.widget;

/**
 * Wheel scrolled listener interface.
 * <p>
 * 一个监听WheelView滚动的接口，当WheelView开始拖动以及滚动停止的时候会对应回调两个不同的方法
 * 回调的时候WheelView本身也会作为参数传入到方法当中，以便获取当前的数据等信息。
 */
public interface OnWheelScrollListener {
    // 当WheelView开始拖动的时候会回调这个方法
    void onScrollingStarted(WheelView wheel);
    // 当WheelView拖动结束的时候会回调这个方法
    void onScrollingFinished(WheelView wheel);
}
