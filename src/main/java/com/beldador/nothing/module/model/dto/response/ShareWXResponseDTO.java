/*
 * Holds four plain strings describing a share, each passed through unchanged with no checks on the
 * link or image address.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * What to share on WeChat: title, text, picture and link.
 */
public class ShareWXResponseDTO extends ResponseBaseDTO {
    private String title;
    private String desc;
    private String imageSrc;
    /**
     * A missing link stays null, so the code building the share should check it before use.
     */
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
