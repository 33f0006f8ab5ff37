/*
 * Holds an int id, unlike the Integer id of BindBrandRequestDTO, so it is 0 when unset.
 */
package com.taltato.common.module.request;

/**
 * Deletes a brand of the user by id.
 */
public class DeleteBrandRequestDTO extends BaseRequestDTO {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
