package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask, a billing service: no payment can be made here, so pay() answers
 * that the payment was not made (resultStatus 4000). Only a test's own call to setResult makes it
 * answer otherwise.
 */
public class PayTask {
    private static final String NOT_PAID = "resultStatus={4000};memo={Alipay is not available};result={}";

    private static String result;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the result string that pay() answers, or null for unpaid.
     */
    public static void setResult(String payResult) {
        result = payResult;
    }

    /**
     * Ignores the order; Alipay's pay blocks while its payment screen runs.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return result != null ? result : NOT_PAID;
    }
}
