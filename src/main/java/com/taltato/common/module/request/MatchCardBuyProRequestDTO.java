/*
 * Request object adding one string field, click, to BaseRequestDTO, with plain accessors.
 */
package com.taltato.common.module.request;

public class MatchCardBuyProRequestDTO extends BaseRequestDTO {

    private String click;

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
