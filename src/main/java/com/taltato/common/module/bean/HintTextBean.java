/*
 * Holds the four texts of a hint dialog as plain Serializable fields with no defaults, so any text
 * that is never set stays null.
 */
package com.taltato.common.module.bean;

import java.io.Serializable;

/**
 * The texts of a hint dialog: title, content and the two button labels.
 */
public class HintTextBean implements Serializable {

    /**
     * The fixed version 1 keeps serialized copies readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String sureText;
    private String cancelText;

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

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }
}
