/*
 * Holds one recommended magazine for display: title, share link, its look, match and product
 * counts, the owner, and its items as a list of MagazineItem, where each item's type says whether
 * it holds a dynamic or a product.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.User;
import java.io.Serializable;
import java.util.List;

/**
 * 推荐杂志
 */
public class RecommendBook implements Serializable {
    private String id;
    private String title;
    private String shareUrl;
    /**
     * The counts are ints that read 0 when unset, so a missing value looks like a real zero.
     */
    private int lookNum;
    private int matchNum;
    private int productNum;
    private User user;
    /**
     * Null until set, and the getter returns this same list. Callers check for null first, and any
     * change to the list affects this object.
     */
    private List<MagazineItem> magazineItemList;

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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<MagazineItem> getMagazineItemList() {
        return magazineItemList;
    }

    public void setMagazineItemList(List<MagazineItem> magazineItemList) {
        this.magazineItemList = magazineItemList;
    }
}
