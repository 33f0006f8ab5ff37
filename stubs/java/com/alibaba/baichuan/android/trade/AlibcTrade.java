package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Stand-in for Alibaba Baichuan's AlibcTrade, a billing service: no Taobao trade can be made here,
 * so show() answers unpaid, through the callback's onFailure.
 */
public class AlibcTrade {
    private static final int ERROR_NOT_AVAILABLE = -1;

    /**
     * Ignores the page and params and always fails; Baichuan opens a Taobao trade page.
     */
    public static int show(Activity activity, AlibcDetailPage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_AVAILABLE, "Taobao trade is not available");
        }
        return 0;
    }
}
