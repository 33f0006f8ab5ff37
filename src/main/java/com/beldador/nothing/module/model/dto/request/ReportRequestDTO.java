/*
 * Holds an id and a reportAdd string with getters and setters over RequestBaseDTO; both start as
 * null.
 */
package com.beldador.nothing.module.model.dto.request;

public class ReportRequestDTO extends RequestBaseDTO {

    private String id;
    private String reportAdd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportAdd() {
        return reportAdd;
    }

    public void setReportAdd(String reportAdd) {
        this.reportAdd = reportAdd;
    }
}
