package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushShowedResult: a notification that was shown.
 */
public class XGPushShowedResult {
    private final String content;
    private final String customContent;

    public XGPushShowedResult(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
