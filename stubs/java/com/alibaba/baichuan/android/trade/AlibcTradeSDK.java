package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Stand-in for Alibaba Baichuan's AlibcTradeSDK: there is nothing to load, so set-up reports
 * success at once; trades themselves are answered by AlibcTrade.
 */
public class AlibcTradeSDK {

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Empty here; Baichuan releases its SDK resources.
     */
    public static void destory() {
    }
}
