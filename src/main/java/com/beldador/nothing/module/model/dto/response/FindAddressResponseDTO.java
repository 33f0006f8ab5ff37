/*
 * Returns the user's addresses as one list with no paging flag, because it extends the plain base
 * response.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Address;

import java.util.List;

/**
 * The user's delivery addresses.
 */
public class FindAddressResponseDTO extends ResponseBaseDTO {
    private List<Address> list;

    public List<Address> getList() {
        return list;
    }

    public void setList(List<Address> list) {
        this.list = list;
    }
}
