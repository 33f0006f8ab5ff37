/*
 * Paged list request with an int startRow, boxType and sourceType. All three default to 0 when the
 * caller leaves them unset.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 获取百宝箱 列表
 */
public class GetProdBoxListRequestDTO extends RequestBaseDTO {

    private int startRow;

    //类型
    private int boxType;

    //来源
    private int sourceType;



    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
