/*
 * Holds three int settings, invisible, onlyShowBlogger and showGender, each 0 until set. No range
 * is enforced, so any int is stored as given.
 */
package com.taltato.common.module.response;

public class NearSettingResponseDTO {
    private int invisible;
    private int onlyShowBlogger;
    private int showGender;

    /**
     * Leaves all three fields at 0, which cannot be told apart from a value explicitly set to 0.
     */
    public NearSettingResponseDTO() {
    }

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public int getOnlyShowBlogger() {
        return onlyShowBlogger;
    }

    public void setOnlyShowBlogger(int onlyShowBlogger) {
        this.onlyShowBlogger = onlyShowBlogger;
    }

    public int getShowGender() {
        return showGender;
    }

    public void setShowGender(int showGender) {
        this.showGender = showGender;
    }

}
