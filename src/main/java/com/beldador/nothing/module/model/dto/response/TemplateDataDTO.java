/*
 * Holds one personal-page template from the server: its id, theme code and name, the address of
 * its preview, and a picture resource in the app. It is a plain bean. Callers pick the bundled
 * resource or the address by checking whether templateDrawable is zero.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * A template of the personal page; templateDrawable is the picture shipped in the app (0 if none).
 */
public class TemplateDataDTO {
    private String id;
    private String themeCode;
    private String themeName;
    private String picUrl;
    /**
     * An int field starts at 0, so a template built from server data alone has no bundled picture
     * until setTemplateDrawable is called.
     */
    private int templateDrawable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTemplateDrawable() {
        return templateDrawable;
    }

    public void setTemplateDrawable(int templateDrawable) {
        this.templateDrawable = templateDrawable;
    }
}
