/*
 * Holds one magazine with its text, share link, counters, owner, and the dynamics and pictures it
 * contains. Counts and the isAdd flag are primitives that read 0 or false when unset, while text,
 * owner and lists stay null. clone gives a copy whose fields start out equal to the original's.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 杂志
 */
public class Magazine implements Serializable, Cloneable {
    private String id;
    private String title;
    private String content;
    private String shareUrl;
    private String createTime;
    private int personalStatus;
    /**
     * The counters are plain ints, so a missing value reads as 0 and cannot be told apart from a
     * real zero.
     */
    private int hotNum;
    private int fansNum;
    private int matchNum;
    private int productNum;
    private int praiseCount;
    private int totalNum;
    /**
     * The getter is getIsAdd rather than isIsAdd, so bean-style introspection sees a property
     * named isAdd, matching the field name.
     */
    private boolean isAdd;
    private User user;
    private List<Dynamic> dynamics;
    private List<PictureInfo> piclist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(int personalStatus) {
        this.personalStatus = personalStatus;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getMatchNum() {
        return matchNum;
    }

    public void setMatchNum(int matchNum) {
        this.matchNum = matchNum;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public List<PictureInfo> getPiclist() {
        return piclist;
    }

    public void setPiclist(List<PictureInfo> piclist) {
        this.piclist = piclist;
    }

    /**
     * A shallow copy: the user and the lists are shared with the original.
     */
    @Override
    public Magazine clone() {
        try {
            // super.clone copies every field one by one. A later setHotNum(5) on the copy leaves
            // the original's count as it was, but adding to the copy's getDynamics() list also
            // shows in the original.
            return (Magazine) super.clone();
        } catch (CloneNotSupportedException e) {
            // Magazine implements Cloneable, so Object.clone cannot throw here, and the
            // AssertionError only marks that path as unreachable. The catch lets the override drop
            // the checked exception and return Magazine directly.
            throw new AssertionError(e);
        }
    }
}
