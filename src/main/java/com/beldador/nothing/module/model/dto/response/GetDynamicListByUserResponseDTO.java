/*
 * Returns a page of a user's Dynamic entries with its own hasNextPage flag, read through
 * isHasNextPage. It extends the plain base response, not the list base.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Dynamic;

import java.util.List;

/**
 * Dynamics of a user.
 */
public class GetDynamicListByUserResponseDTO extends ResponseBaseDTO {
    private List<Dynamic> list;
    private boolean hasNextPage;

    public List<Dynamic> getList() {
        return list;
    }

    public void setList(List<Dynamic> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
