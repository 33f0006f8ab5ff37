/*
 * Holds a page of Operation entries together with the row to resume from and whether more exist.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Operation;

import java.util.List;

/**
 * Praises or reposts of a dynamic; startRow is where the next page starts.
 */
public class GetOperationResponseDTO extends ResponseBaseDTO {
    private List<Operation> list;
    /**
     * An int, so a response without it gives 0, which cannot be told apart from a real 0.
     */
    private int startRow;
    /**
     * False when absent.
     */
    private boolean hasNextPage;

    public List<Operation> getList() {
        return list;
    }

    public void setList(List<Operation> list) {
        this.list = list;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
