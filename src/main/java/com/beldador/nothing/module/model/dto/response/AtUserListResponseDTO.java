/*
 * Returns one page of users that may be mentioned. It extends the plain base response, so it
 * carries its own flag for whether more pages follow.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.User;

import java.util.List;

/**
 * Users that can be mentioned (@).
 */
public class AtUserListResponseDTO extends ResponseBaseDTO {
    private List<User> list;
    private boolean hasNextPage;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    /**
     * Named getHasNextPage, not isHasNextPage, so code reading the flag must use this name.
     */
    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
