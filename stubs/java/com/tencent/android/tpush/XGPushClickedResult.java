package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushClickedResult: a notification that was tapped.
 */
public class XGPushClickedResult {
    private final String content;
    private final String customContent;

    public XGPushClickedResult(String content, String customContent) {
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
