/*
 * Names the video by bizId and whether to add or withdraw a praise.
 */
package com.taltato.common.module.request;

/**
 * Praises a video (flag 1) or takes the praise back (flag -1).
 */
public class VideoPraiseRequestDTO extends BaseRequestDTO {

    private String bizId;
    /**
     * 1 adds and -1 withdraws, as the class comment says; left unset it is 0, which is neither.
     */
    private int flag;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
