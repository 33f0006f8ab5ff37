/*
 * Holds only the matchId whose tags are listed, which is null until setMatchId is called.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Tags of a match.
 */
public class MatchDetailTagListRequestDTO extends RequestBaseDTO {
    private String matchId;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
