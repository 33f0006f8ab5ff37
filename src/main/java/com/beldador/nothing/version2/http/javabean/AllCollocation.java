/*
 * Holds one item of the home feed; the type field says which kind it is and which payload field to
 * read. Every payload is a separate nullable field, and items of a given type are expected to fill
 * only the field for that type. Being Serializable, the item can only be serialized when each
 * non-null field's class is serializable as well. The getters return the stored objects and lists
 * themselves, so changes made through them change this item.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Dynamic;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.User;

import java.io.Serializable;
import java.util.List;

/**
 * An item of the home feed. type tells which of the fields it carries: 1 a dynamic, 3 a subject,
 * 4 a banner, 5 a magazine, 6 a list of users, 7 a product box, 8 a recommended user, 9 recommended
 * bloggers.
 */
public class AllCollocation implements Serializable {
    /**
     * Id of the feed item itself, kept apart from the ids inside its payload.
     */
    private String id;
    /**
     * Defaults to 0 when not set, which matches none of the listed kinds.
     */
    private int type;
    private Dynamic dynamic;
    private Match match;
    /**
     * Filled for type 3 items.
     */
    private Special subject;
    /**
     * Filled for type 4 items; the banner is held as a Contest.
     */
    private Contest banner;
    /**
     * Filled for type 5 items.
     */
    private Magazine magazine;
    /**
     * Filled for type 7 items.
     */
    private ProductBox productBox;
    /**
     * The single user of a type 8 item.
     */
    private User user;
    /**
     * The users of a type 6 item.
     */
    private List<User> userList;
    private List<Dynamic> praiseList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Readers switch on this value before reading a payload field, since the other fields are
     * null.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public Special getSubject() {
        return subject;
    }

    public void setSubject(Special subject) {
        this.subject = subject;
    }

    public Contest getBanner() {
        return banner;
    }

    public void setBanner(Contest banner) {
        this.banner = banner;
    }

    public Magazine getMagazine() {
        return magazine;
    }

    public void setMagazine(Magazine magazine) {
        this.magazine = magazine;
    }

    public ProductBox getProductBox() {
        return productBox;
    }

    public void setProductBox(ProductBox productBox) {
        this.productBox = productBox;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null when the item carries no
     * users.
     */
    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public List<Dynamic> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<Dynamic> praiseList) {
        this.praiseList = praiseList;
    }
}
