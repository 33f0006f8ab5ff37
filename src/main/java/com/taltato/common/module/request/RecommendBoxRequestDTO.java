/*
 * Extends CommonListRequestDTO with one int boxType, which is 0 until set.
 */
package com.taltato.common.module.request;

public class RecommendBoxRequestDTO extends CommonListRequestDTO {

    private int boxType;

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }
}
