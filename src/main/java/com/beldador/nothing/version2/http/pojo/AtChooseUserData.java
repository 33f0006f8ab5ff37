/*
 * Stores a chosen User as a row of the at_choose_user table through the ahibernate column
 * annotations, and turns a row back into a User. The converting constructor copies name, head URL,
 * type and id from the User. It tags the row with an account id that is read from preferences once
 * and then kept in a static cache. outPut rebuilds a User with a new Head that holds only the
 * stored URL. The location flag comes from the caller and is not carried back into the User.
 */
package com.beldador.nothing.version2.http.pojo;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.taltato.common.module.bean.Head;
import com.taltato.common.module.bean.User;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

@Table(name = "at_choose_user")
public class AtChooseUserData {

    /**
     * Only getUseUserIdCache assigns this, and only while it is null, so later changes to the
     * stored preference are not seen by this class.
     */
    private static String useUserIdCache;

    /**
     * Both constructors leave this at 0; it changes only through setId.
     */
    @Column(name = "id")
    @Id
    private int id;

    @Column(name = "name")
    private String name;

    @Column(name = "headUrl")
    private String headUrl;

    @Column(name = "utype")
    private int utype;

    @Column(name = "uid")
    private String uid;

    @Column(name = "location")
    private boolean location;

    /**
     * Account id that owns the row, taken from getUseUserIdCache when built from a User.
     */
    @Column(name = "use_user_id")
    private String useUserId;

    public AtChooseUserData(){}

    /**
     * user.getHead() must be non-null, because its URL is read directly.
     */
    public AtChooseUserData(User user, boolean isLocation){
        this.name = user.getName();
        this.headUrl = user.getHead().getUrl();
        this.utype = user.getType();
        this.uid = user.getId();
        this.location = isLocation;
        this.useUserId = getUseUserIdCache();
    }

    public static String getUseUserIdCache(){
        if(useUserIdCache == null){
            // If the preference yields null, the cache stays null and the read is repeated on the
            // next call.
            useUserIdCache = AppPreferences.getInstance(MyApplication.instance2).getString("sp_userid");
        }
        return useUserIdCache;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUseUserId() {
        return useUserId;
    }

    public void setUseUserId(String useUserId) {
        this.useUserId = useUserId;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    /**
     * Only name, uid, utype and headUrl are copied; the row id, location and useUserId do not
     * appear in the result.
     */
    public User outPut() {
        User user = new User();
        user.setName(name);
        user.setId(uid);
        user.setType(utype);
        Head head = new Head();
        head.setUrl(headUrl);
        user.setHead(head);
        return user;
    }
}
