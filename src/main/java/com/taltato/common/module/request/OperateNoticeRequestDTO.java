/*
 * Two int fields, a notice id and a source code, both 0 when unset; no codes are defined here.
 */
package com.taltato.common.module.request;

/**
 * Reports what the user did with a notice.
 */
public class OperateNoticeRequestDTO extends BaseRequestDTO {

    private int id;
    private int source;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
