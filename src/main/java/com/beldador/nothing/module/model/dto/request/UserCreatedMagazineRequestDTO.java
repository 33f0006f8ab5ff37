/*
 * Carries the id of the user whose created magazines are wanted; the list base request says which
 * page to fetch.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the magazines a user (id) created.
 */
public class UserCreatedMagazineRequestDTO extends BaseListRequestDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
