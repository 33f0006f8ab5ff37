/*
 * Carries two boxed Boolean read flags, one for system messages and one for other messages. Either
 * is null when absent, so check it before unboxing.
 */
package com.beldador.nothing.module.model.dto.response;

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
