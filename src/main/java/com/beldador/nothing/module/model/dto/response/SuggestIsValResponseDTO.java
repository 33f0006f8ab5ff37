/*
 * Carries one boxed Boolean validity flag that is null until set, so check it before unboxing.
 */
package com.beldador.nothing.module.model.dto.response;

public class SuggestIsValResponseDTO extends ResponseBaseDTO {

    private Boolean isVal;

    public Boolean getIsVal() {
        return isVal;
    }
    
    public void setIsVal(Boolean isVal) {
        this.isVal = isVal;
    }
}
