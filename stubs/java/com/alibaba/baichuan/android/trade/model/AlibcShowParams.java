package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for Alibaba Baichuan's AlibcShowParams: how a trade page is shown. No trade page is
 * shown here, so the settings are not kept.
 */
public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean needPush) {
    }
}
