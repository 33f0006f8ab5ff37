/*
 * Returns a page of BaseUser entries recommended by a banner. It extends the plain base response,
 * so it keeps its own hasNextPage flag. Its entries are BaseUser, not the common User type that
 * the other user lists use.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.BaseUser;

import java.util.List;

/**
 * Users recommended by a banner.
 */
public class BannerCommendUserResponseDTO extends ResponseBaseDTO {
    private List<BaseUser> list;
    private boolean hasNextPage;

    public List<BaseUser> getList() {
        return list;
    }

    public void setList(List<BaseUser> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
