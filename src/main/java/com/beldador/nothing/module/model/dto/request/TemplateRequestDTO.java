/*
 * Holds limit and startRow as String fields with getters and setters. Unlike the int startRow in
 * MatchDetailTagContentRequestDTO, numbers here must be passed as text.
 */
package com.beldador.nothing.module.model.dto.request;

public class TemplateRequestDTO extends RequestBaseDTO {

    private  String  limit;
    private  String  startRow;

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }
}
