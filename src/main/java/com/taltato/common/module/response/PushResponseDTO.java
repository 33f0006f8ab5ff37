/*
 * Holds a title string and a content string. Content stays raw text, so turning it into an object
 * is left to the caller.
 */
package com.taltato.common.module.response;

/**
 * A push message: its title and its custom content as JSON.
 */
public class PushResponseDTO {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
