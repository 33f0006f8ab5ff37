/*
 * Opens a Taobao item detail page through AlibcTrade.show. It passes three things along: an
 * extra-parameter map carrying the application's isv code, an AlibcDetailPage for the given item
 * ID, and taoke params carrying the class's pid. The outcome arrives later through the trade
 * callback. Success is ignored, while failure is logged and forwarded to the optional
 * FailureCallback.
 */
package com.beldador.nothing.util;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.beldador.nothing.application.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过阿里百川打开商品详情
 */
public class AlibcDetailOpener {

    //第三方淘宝联盟ID
    private static final String pid = "YOUR_TAOKE_PID";

    /**
     * @param activity
     * @param TBKey    淘宝的商品ID
     * @param callBack 失败回调
     * @return
     */

    //阿里百川打开商品详情
    public static boolean openDetail(Activity activity, final String TBKey, final FailureCallback
            callBack) {

        //附加参数 isv_code
        Map<String, String> exParams = new HashMap<String, String>();
        // The value is read from the static MyApplication field on every call, so it must be set
        // before this method runs.
        exParams.put("isv_code", MyApplication.isvCode);

        //打开商品详情
        AlibcDetailPage detailItemPage = new AlibcDetailPage(TBKey);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();//淘客参数
        alibcTaokeParams.pid = pid;
        AlibcTrade.show(activity, detailItemPage, new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }

            @Override
            public void onFailure(int i, String s) {
                LogHelper.logLong("ali", "失败 " + i + s);
                notifyFailure(callBack);
            }
        });
        // Returns true as soon as show has been called, whatever the trade callback later reports;
        // a failure reaches the caller only through callBack.
        return true;
    }

    /**
     * A null callBack is allowed; the failure is then only logged.
     */
    private static void notifyFailure(FailureCallback callBack) {
        if (callBack != null) {
            callBack.onFailure();
        }
    }

    public interface FailureCallback {
        void onFailure();
    }

}
