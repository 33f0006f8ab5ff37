package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushShowedResult: a notification that was shown.
 */
public class XGPushShowedResult {
    private final String customContent;

    public XGPushShowedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
