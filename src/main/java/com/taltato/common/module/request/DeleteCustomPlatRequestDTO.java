/*
 * Holds an int id that defaults to 0 when unset, unlike the nullable Integer id in
 * AddCustomPlatRequestDTO.
 */
package com.taltato.common.module.request;

/**
 * Deletes a hand-made platform account by id.
 */
public class DeleteCustomPlatRequestDTO extends BaseRequestDTO {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
