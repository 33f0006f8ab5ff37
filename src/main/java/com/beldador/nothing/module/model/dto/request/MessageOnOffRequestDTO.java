/*
 * Holds three on/off settings, for comments, follows and praise, as int fields with getters and
 * setters over RequestBaseDTO.
 */
package com.beldador.nothing.module.model.dto.request;

public class MessageOnOffRequestDTO extends RequestBaseDTO {

    /**
     * Primitive ints default to 0, so a new instance reports all three as 0 until they are set. No
     * range check is made on the values.
     */
    private int commentOnOff;
    private int followOnOff;
    private int praiseOnOff;


    public int getCommentOnOff() {
        return commentOnOff;
    }

    public void setCommentOnOff(int commentOnOff) {
        this.commentOnOff = commentOnOff;
    }

    public int getFollowOnOff() {
        return followOnOff;
    }

    public void setFollowOnOff(int followOnOff) {
        this.followOnOff = followOnOff;
    }

    public int getPraiseOnOff() {
        return praiseOnOff;
    }

    public void setPraiseOnOff(int praiseOnOff) {
        this.praiseOnOff = praiseOnOff;
    }
}
