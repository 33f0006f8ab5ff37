/*
 * Keeps three paging values as public fields and mirrors them through accessors, so direct field
 * reads and bean access see the same data.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * Paging data shared by the list responses: whether another page follows, the firstTime to send
 * back as startTime, and the size of this page. The fields are public because the list screens
 * read hasNextPage directly.
 */
public class CommomResponseDTO extends ResponseBaseDTO {
    public boolean hasNextPage;
    public String firstTime;
    public int pageSize;

    /**
     * isHasNextPage and getHasNextPage return the same field, so callers may use either accessor
     * name.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
