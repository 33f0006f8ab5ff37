/*
 * Wraps a list of WBFriendBean users over RequestBaseDTO. The list is stored by reference and
 * stays null until setUsers is called.
 */
package com.beldador.nothing.module.model.dto.request;

import com.beldador.nothing.version2.http.javabean.WBFriendBean;

import java.util.List;

public class UploadWeiboRequestDTO extends RequestBaseDTO {

    private List<WBFriendBean> users;

    public List<WBFriendBean> getUsers() {
        return users;
    }

    public void setUsers(List<WBFriendBean> users) {
        this.users = users;
    }
}
