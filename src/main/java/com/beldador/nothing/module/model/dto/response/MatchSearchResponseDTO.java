/*
 * Holds a page of found items over BaseListResponseDTO, each pairing an id with a Match.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.module.javabean.Match;

import java.io.Serializable;
import java.util.List;

/**
 * Matches found.
 */
public class MatchSearchResponseDTO extends BaseListResponseDTO {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * Implements Serializable, so the Match it holds must also be serializable for Java
     * serialization of an Item to succeed.
     */
    public static class Item implements Serializable {
        private String id;
        private Match match;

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
    }
}
