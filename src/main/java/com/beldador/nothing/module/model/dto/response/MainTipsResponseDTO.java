/*
 * Holds one tip with its id, its text and a StartActivityModel, each read and set through its own
 * accessor pair.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.StartActivityModel;

/**
 * A tip pinned to the top of the main screen: its text, the screen it opens (model) and its id to
 * close it with.
 */
public class MainTipsResponseDTO extends ResponseBaseDTO {
    private String id;
    private String content;
    /**
     * Null when the response gives no model, so code that follows the tip should check it before
     * use.
     */
    private StartActivityModel model;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public StartActivityModel getModel() {
        return model;
    }

    public void setModel(StartActivityModel model) {
        this.model = model;
    }
}
