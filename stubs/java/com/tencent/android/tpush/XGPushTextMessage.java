package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushTextMessage: a pass-through message.
 */
public class XGPushTextMessage {
    private final String content;

    public XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
