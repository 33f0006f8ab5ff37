/*
 * Holds a single content string, read and written through one getter and setter pair with no
 * checks.
 */
package com.taltato.common.module.response;

/**
 * The custom content of a push message: the text shown in the notification.
 */
public class PushCustomContentBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
