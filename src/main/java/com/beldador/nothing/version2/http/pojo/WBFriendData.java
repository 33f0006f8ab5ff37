/*
 * Maps a Weibo friend entry to a row of wb_friend, with uid, name, head, isuser and isfollow
 * stored as text columns and id as the key. equals is the only logic.
 */
package com.beldador.nothing.version2.http.pojo;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * A Weibo friend of the user, stored to be invited. Two entries are equal by uid.
 */
@Table(name = "wb_friend")
public class WBFriendData {
    @Column(name = "id") @Id
    private int id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "name")
    private String name;
    @Column(name = "head")
    private String head;
    /**
     * isuser and isfollow are Strings rather than booleans, so any test on them compares text.
     */
    @Column(name = "isuser")
    private String isuser;
    @Column(name = "isfollow")
    private String isfollow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIsuser() {
        return isuser;
    }

    public void setIsuser(String isuser) {
        this.isuser = isuser;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WBFriendData) {
            // A null uid on this side never equals anything, not even an entry whose uid is also
            // null; name, head and the flags play no part.
            return uid != null && uid.equals(((WBFriendData) o).getUid());
        }
        // Other types and null go to Object.equals.
        return super.equals(o);
    }
}
