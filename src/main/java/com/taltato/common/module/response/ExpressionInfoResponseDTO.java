/*
 * Holds a shipment lookup result as plain mutable state: a carrier name, a tracking number and a
 * list of DetailInfo steps, each pairing a status text with a time text. Setters store what they
 * are given and getters hand back the same references, so a caller that changes the returned list
 * also changes this object's list.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * The logistics of an order: the company, the number and the steps, newest first.
 */
public class ExpressionInfoResponseDTO {

    private String expressionName;
    private String expressionNo;
    /**
     * Stays null until setDetailList runs, so readers must check for null before iterating.
     */
    private List<DetailInfo> detailList;

    public String getExpressionName() {
        return expressionName;
    }

    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    public String getExpressionNo() {
        return expressionNo;
    }

    public void setExpressionNo(String expressionNo) {
        this.expressionNo = expressionNo;
    }

    public List<DetailInfo> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailInfo> detailList) {
        this.detailList = detailList;
    }

    /**
     * One logistics step: what happened and when.
     */
    public static class DetailInfo {

        private String status;
        private String time;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
