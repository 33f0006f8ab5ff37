/*
 * Returns one match's id, the Match object itself and the text used when sharing it.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.module.javabean.Match;

/**
 * 搭配详情
 */
public class GetDetailMatchResponseDTO extends ResponseBaseDTO {
    /**
     * Kept beside the Match; nothing here checks that it agrees with the match it carries.
     */
    private String id;
    private Match match;
    private String shareContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
