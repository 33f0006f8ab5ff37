package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Alibaba Baichuan's AlibcDetailPage: the Taobao item page to open. No trade page is
 * opened here, so the item is not kept.
 */
public class AlibcDetailPage {

    public AlibcDetailPage(String itemId) {
    }
}
