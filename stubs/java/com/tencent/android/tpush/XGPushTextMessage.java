package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushTextMessage: a pass-through message.
 */
public class XGPushTextMessage {
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String content, String customContent) {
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
