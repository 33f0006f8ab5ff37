/*
 * Names a dynamic by id and picks which list of it to fetch by type, paged by an int startRow.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Praises or reposts (type) of a dynamic.
 */
public class GetRepeatListRequestDTO extends RequestBaseDTO {
    private String id;
    /**
     * type is an int, and which number means praises and which means reposts is not fixed in this
     * class.
     */
    private int type;
    /**
     * startRow is an int, so it reads 0 until setStartRow is called.
     */
    private int startRow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
