/*
 * Carries the gender whose blogger ranking is wanted, beside whatever BaseRequestDTO sends.
 */
package com.taltato.common.module.request;

/**
 * Asks for the ranking of bloggers of one gender.
 */
public class SexRankListRequestDTO extends BaseRequestDTO {

    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
