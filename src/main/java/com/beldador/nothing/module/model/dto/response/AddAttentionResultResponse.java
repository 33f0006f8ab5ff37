/*
 * Returns one int, the follower count after the follow; it is 0 if never set.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * Result of a follow: the new follower count.
 */
public class AddAttentionResultResponse extends ResponseBaseDTO {
    private int attentionNum;

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }
}
