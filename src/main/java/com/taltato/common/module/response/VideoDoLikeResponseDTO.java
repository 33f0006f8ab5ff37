/*
 * Carries the single int flag returned after a like; 0, its default, is neither stated state.
 */
package com.taltato.common.module.response;

/**
 * The state after a like: flag 1 liked, -1 not.
 */
public class VideoDoLikeResponseDTO {

    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
