package com.beldador.nothing.widget;

/**
 * Supplies a wheel with its item count, each item's text and the widest width.
 */
public interface WheelAdapter {
    public int getItemCount();
    
    /** 返回每项的文字 */
    public String getItem(int index);
    /** 返回每项需要显示的最大的宽度 */
    public int getMaxLength();
    
}
