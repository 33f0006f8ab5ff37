package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for Alibaba Baichuan's AlibcShowParams: how a trade page is shown.
 */
public class AlibcShowParams {
    private final OpenType openType;
    private final boolean needPush;

    public AlibcShowParams(OpenType openType, boolean needPush) {
        this.openType = openType;
        this.needPush = needPush;
    }
}
