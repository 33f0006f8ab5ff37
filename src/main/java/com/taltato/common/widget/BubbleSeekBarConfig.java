/*
 * Collects the display options of a BubbleSeekBar in one object. Setters return the same instance
 * so calls chain, and apply() hands the finished object to the seek bar it was created for; until
 * then nothing reaches the seek bar. Fields have package access, so the seek bar in the same
 * package can read them directly as well as through the getters. Boolean options are only switched
 * on here, and no method sets one back to false.
 */
package com.taltato.common.widget;

import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

public class BubbleSeekBarConfig {
    /**
     * seekbar移动的进度
     */
    float progress;
    /**
     * seekbar移动的最小值
     */
    float min;
    /**
     * seekbar移动的最大值
     */
    float max;
    /**
     * 进度气泡是否显示，默认不显示
     */
    boolean showBubble;
    /**
     * 滑块颜色
     */
    int thumbColor;
    /**
     * 底层轨道颜色
     */
    int trackColor;
    /**
     * 第二层轨道颜色
     */
    int secondTrackColor;
    /**
     * 分割点文字颜色
     */
    int sectionTextColor;
    /**
     * 气泡颜色
     */
    int bubbleColor;
    /**
     * 文字颜色
     */
    int textColor;
    /**
     * 气泡文字颜色
     */
    int bubbleTextColor;
    /**
     * 整个seekbar分成的份数
     */
    int sectionSize;
    /**
     * 是否高亮显示分割点标记
     */
    boolean showSectionMark;
    /**
     * 是否显示分割点文字
     */
    boolean showSectionText;
    /**
     * 是否显示滑块文字
     */
    boolean showThumbText;
    /**
     * 滑块文字大小
     */
    int textSize;
    /**
     * 气泡边框颜色
     */
    int bubbleBorderColor;
    /**
     * 气泡边框宽度
     */
    int bubbleBorderWidth;
    /**
     * 滑块半径
     */
    int thumbRadius;
    /**
     * 是否自动调整SectionMark的位置
     */
    boolean autoAdjustSectionMark;
    /**
     * 气泡文字大小
     */
    int bubbleTextSize;
    /**
     * Set only by alwaysShowSection() and read back through isAlwaysShowSection().
     */
    boolean alwaysShowSection;
    /**
     * 滑块边框颜色
     */
    int thumbBorderColor;
    /**
     * 是否隐藏气泡
     */
    boolean hideBubble;
    /**
     * 触摸以显示气泡
     */
    boolean touchToShow;
    /**
     * 使用自定义Section颜色和文字大小
     */
    boolean useCustomSection;
    /**
     * 滑块外环颜色
     */
    int thumbRingColor;
    /**
     * section之间的间隔
     */
    int sectionGap;
    /**
     * section的颜色
     */
    int sectionColor;

    /**
     * The seek bar this config belongs to, fixed at construction; apply() always targets it.
     */
    private BubbleSeekBar seekBar;

    /**
     * Package-private, so only code in this package can create a config tied to a seek bar.
     */
    BubbleSeekBarConfig(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Can be called more than once. Each call passes this same object, with whatever values it
     * holds at that moment, to applyConfig.
     */
    public void apply() {
        seekBar.applyConfig(this);
    }

    /**
     * Progress, min and max are stored as given, and no ordering between them is enforced in this
     * class.
     */
    public BubbleSeekBarConfig setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public BubbleSeekBarConfig setMin(float min) {
        this.min = min;
        return this;
    }

    public BubbleSeekBarConfig setMax(float max) {
        this.max = max;
        return this;
    }

    public BubbleSeekBarConfig showBubble() {
        this.showBubble = true;
        return this;
    }

    public BubbleSeekBarConfig setThumbColor(int thumbColor) {
        this.thumbColor = ConvertUtil.toColor(thumbColor);
        return this;
    }

    public BubbleSeekBarConfig setTrackColor(int trackColor) {
        this.trackColor = ConvertUtil.toColor(trackColor);
        return this;
    }

    public BubbleSeekBarConfig setSecondTrackColor(int secondTrackColor) {
        this.secondTrackColor = ConvertUtil.toColor(secondTrackColor);
        return this;
    }

    public BubbleSeekBarConfig setSectionTextColor(int sectionTextColor) {
        this.sectionTextColor = ConvertUtil.toColor(sectionTextColor);
        return this;
    }

    /**
     * Also overwrites the bubble border colour. Call setBubbleBorderColor after this one to keep a
     * different border; if it was called before, its value is lost.
     */
    public BubbleSeekBarConfig setBubbleColor(@ColorInt int bubbleColor) {
        this.bubbleColor = bubbleColor;
        this.bubbleBorderColor = bubbleColor;
        return this;
    }

    /**
     * Sets four fields at once: text, bubble text, thumb border and thumb ring colours. A later
     * setBubbleTextColor, setThumbBorderColor or setThumbRingColor overrides its part, and an
     * earlier one is overwritten. For example, setThumbRingColor(a) then setTextColor(b) leaves
     * the ring at b.
     */
    public BubbleSeekBarConfig setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        this.bubbleTextColor = textColor;
        this.thumbBorderColor = textColor;
        this.thumbRingColor = textColor;
        return this;
    }

    public BubbleSeekBarConfig setBubbleTextColor(@ColorInt int bubbleTextColor) {
        this.bubbleTextColor = bubbleTextColor;
        return this;
    }

    public BubbleSeekBarConfig setSectionSize(@IntRange(from = 1) int sectionSize) {
        this.sectionSize = sectionSize;
        return this;
    }

    public BubbleSeekBarConfig showSectionMark() {
        this.showSectionMark = true;
        return this;
    }

    public BubbleSeekBarConfig showSectionText() {
        this.showSectionText = true;
        return this;
    }

    public BubbleSeekBarConfig showThumbText() {
        this.showThumbText = true;
        return this;
    }

    /**
     * Text size, bubble text size and section gap pass through ConvertUtil.toPixels, while bubble
     * border width and thumb radius are stored exactly as passed.
     */
    public BubbleSeekBarConfig setTextSize(int textSize) {
        this.textSize = ConvertUtil.toPixels(textSize);
        return this;
    }

    public BubbleSeekBarConfig setBubbleBorderColor(@ColorInt int bubbleBorderColor) {
        this.bubbleBorderColor = bubbleBorderColor;
        return this;
    }

    public BubbleSeekBarConfig setBubbleBorderWidth(int bubbleBorderWidth) {
        this.bubbleBorderWidth = bubbleBorderWidth;
        return this;
    }

    public BubbleSeekBarConfig setThumbRadius(@IntRange(from = 1) int thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public BubbleSeekBarConfig autoAdjustSectionMark() {
        this.autoAdjustSectionMark = true;
        return this;
    }

    public BubbleSeekBarConfig setBubbleTextSize(int bubbleTextSize) {
        this.bubbleTextSize = ConvertUtil.toPixels(bubbleTextSize);
        return this;
    }

    public BubbleSeekBarConfig setThumbBorderColor(@ColorInt int thumbBorderColor) {
        this.thumbBorderColor = thumbBorderColor;
        return this;
    }

    /**
     * hideBubble and showBubble set separate flags, so both can be true at once; this class does
     * not reconcile them.
     */
    public BubbleSeekBarConfig hideBubble() {
        this.hideBubble = true;
        return this;
    }

    public BubbleSeekBarConfig touchToShow() {
        this.touchToShow = true;
        return this;
    }

    public BubbleSeekBarConfig useCustomSection() {
        this.useCustomSection = true;
        return this;
    }

    public BubbleSeekBarConfig setThumbRingColor(@ColorInt int thumbRingColor) {
        this.thumbRingColor = thumbRingColor;
        return this;
    }

    public BubbleSeekBarConfig setSectionGap(int sectionGap) {
        this.sectionGap = ConvertUtil.toPixels(sectionGap);
        return this;
    }

    public BubbleSeekBarConfig setSectionColor(@ColorInt int sectionColor) {
        this.sectionColor = sectionColor;
        return this;
    }

    public BubbleSeekBarConfig alwaysShowSection() {
        this.alwaysShowSection = true;
        return this;
    }

    /**
     * Getters read the fields without further conversion. A field never set holds the Java default
     * of 0 or false.
     */
    public float getProgress() {
        return progress;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public boolean isShowBubble() {
        return showBubble;
    }

    public int getThumbColor() {
        return thumbColor;
    }

    public int getTrackColor() {
        return trackColor;
    }

    public int getSecondTrackColor() {
        return secondTrackColor;
    }

    public int getSectionTextColor() {
        return sectionTextColor;
    }

    public int getBubbleColor() {
        return bubbleColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBubbleTextColor() {
        return bubbleTextColor;
    }

    public int getSectionSize() {
        return sectionSize;
    }

    public boolean isShowSectionMark() {
        return showSectionMark;
    }

    public boolean isShowSectionText() {
        return showSectionText;
    }

    public boolean isShowThumbText() {
        return showThumbText;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getBubbleBorderColor() {
        return bubbleBorderColor;
    }

    public int getBubbleBorderWidth() {
        return bubbleBorderWidth;
    }

    public int getThumbRadius() {
        return thumbRadius;
    }

    public boolean isAutoAdjustSectionMark() {
        return autoAdjustSectionMark;
    }

    public int getBubbleTextSize() {
        return bubbleTextSize;
    }

    public int getThumbBorderColor() {
        return thumbBorderColor;
    }

    public boolean isHideBubble() {
        return hideBubble;
    }

    public boolean isTouchToShow() {
        return touchToShow;
    }

    public boolean isUseCustomSection() {
        return useCustomSection;
    }

    public int getThumbRingColor() {
        return thumbRingColor;
    }

    public int getSectionGap() {
        return sectionGap;
    }

    public int getSectionColor() {
        return sectionColor;
    }

    public boolean isAlwaysShowSection() {
        return alwaysShowSection;
    }
}
