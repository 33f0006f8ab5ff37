/*
 * Holds the target and arguments of a navigation as a flat set of Strings, ints and one boolean,
 * each with a getter and setter and no checks. Nothing here ties a field to a jump or type value:
 * a caller reads jump or type and picks the fields it needs, and every field not set stays at its
 * Java default of null, 0 or false.
 */
package com.taltato.common.module.bean;

/**
 * Where a tap leads: parsed from the clientData JSON of banners, pushes and links. jump or type
 * selects the screen, the other fields are its arguments.
 */
public class StartActivityModel {

    /**
     * jump and type are two separate ints; the int constructor sets only type and leaves jump at
     * 0.
     */
    private int jump;
    private int type;
    /**
     * dataMap is kept as a raw String and is not parsed in this class.
     */
    private String dataMap;
    private String url;
    private String name;
    private String uid;
    private String did;
    private String bid;
    private String brandId;
    private String caid;
    private String hid;
    private String pbid;
    private String articleId;
    private String videoId;
    /**
     * firstIndex defaults to 0 when never set, which reads the same as an explicit 0.
     */
    private int firstIndex;
    private boolean fromHTML;
    private String topicId;
    private String discussId;
    private String categoryId;
    private String categoryName;
    /**
     * boxType, orderType and the other ints carry no named values in this class; 0 is both the
     * default and a possible real value.
     */
    private int boxType;
    /**
     * orderId and orderNo are separate Strings, and neither is derived from the other here.
     */
    private String orderId;
    private String orderNo;
    private int orderType;
    private String userId;
    private String userName;

    /**
     * Leaves every field at its default, for code that fills the model through setters.
     */
    public StartActivityModel() {
    }

    /**
     * A model that leads to the screen of the given type.
     */
    public StartActivityModel(int type) {
        // A caller that switches on jump sees 0 for a model built this way, e.g. new
        // StartActivityModel(5) has type 5 and jump 0, with every String null.
        this.type = type;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataMap() {
        return dataMap;
    }

    public void setDataMap(String dataMap) {
        this.dataMap = dataMap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCaid() {
        return caid;
    }

    public void setCaid(String caid) {
        this.caid = caid;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getPbid() {
        return pbid;
    }

    public void setPbid(String pbid) {
        this.pbid = pbid;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public boolean isFromHTML() {
        return fromHTML;
    }

    public void setFromHTML(boolean fromHTML) {
        this.fromHTML = fromHTML;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
