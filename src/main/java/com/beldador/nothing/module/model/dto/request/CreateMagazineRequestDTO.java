/*
 * One body serves both creating and editing; id stays null until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Creates or edits (id) a magazine.
 */
public class CreateMagazineRequestDTO extends RequestBaseDTO {
    private String id;
    /**
     * title and content are text with no length checks here.
     */
    private String title;
    private String content;
    /**
     * An integer code, 0 until set; its values are not defined here.
     */
    private int personalStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public int getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(int personalStatus) {
        this.personalStatus = personalStatus;
    }
}
