/*
 * Request object with three int settings, invisible, onlyShowBlogger and showGender, each stored
 * and returned unchanged by its accessors.
 */
package com.taltato.common.module.request;

public class NearSettingsRequestDTO extends BaseRequestDTO {

    private int invisible;//=0
    private int onlyShowBlogger;//=0
    /**
     * The only field with a non-zero start value: a fresh instance carries 3 here while the other
     * two carry 0.
     */
    private int showGender = 3;//=3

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
