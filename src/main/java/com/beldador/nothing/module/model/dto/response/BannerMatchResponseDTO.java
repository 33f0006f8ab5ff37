/*
 * Returns a page of BannerMatch entries with its own hasNextPage flag, read through isHasNextPage.
 * It extends the plain base response, not the list base.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.BannerMatch;

import java.util.List;

/**
 * Matches recommended by a banner.
 */
public class BannerMatchResponseDTO extends ResponseBaseDTO {
    private List<BannerMatch> list;
    private boolean hasNextPage;

    public List<BannerMatch> getList() {
        return list;
    }

    public void setList(List<BannerMatch> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
