/*
 * Holds only the invite code being redeemed, which stays null until setInviteCode is called.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Redeems an invitation code.
 */
public class InvitationRequestDTO extends RequestBaseDTO {
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
