/*
 * Adds the ranking type to the inherited startRow and startTime.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Page of a match ranking of the given type and cycle.
 */
public class FindMoreMatchRankListByTypeRequestDTO extends BaseListRequestDTO {
    private String type;
    /**
     * Text as well; nothing here parses it.
     */
    private String startCycle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartCycle() {
        return startCycle;
    }

    public void setStartCycle(String startCycle) {
        this.startCycle = startCycle;
    }
}
