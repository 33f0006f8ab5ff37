/*
 * Holds only the url String; nothing here checks its form, so any text set on it is passed on.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Sets the domain (url) of the user's personal page.
 */
public class SetDomainRequestDTO extends RequestBaseDTO {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
