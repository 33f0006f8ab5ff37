/*
 * Response with two read-status flags for other and system messages; both are Boolean wrappers
 * that stay null when not set, so unboxing needs a null check.
 */
package com.beldador.nothing.module.dto.response;

public class IsReadMessageReponseDTO extends ResponseBaseDTO {
    private Boolean isReadOther;
    private Boolean isReadSys;

    public Boolean getIsReadOther() {
        return isReadOther;
    }

    public void setIsReadOther(Boolean isReadOther) {
        this.isReadOther = isReadOther;
    }

    public Boolean getIsReadSys() {
        return isReadSys;
    }

    public void setIsReadSys(Boolean isReadSys) {
        this.isReadSys = isReadSys;
    }
}
