/*
 * Holds one message with its sender and receiver data, content, display flags and a clientData
 * JSON string. The constructor gives byUser and dynamic new objects, and gives the id, time,
 * content, url and reply strings empty values, so these getters start non-null. The other fields
 * keep Java defaults. getModel parses clientData into a StartActivityModel on first use and caches
 * it. clientDataMap is a separate field that only its setter fills and that nothing here derives
 * from clientData.
 */
package com.beldador.nothing.version2.http.javabean;

import com.alibaba.fastjson.JSON;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;

import java.util.Map;

public class Message {
	private String id;	//id
	private User byUser;	//创建用户
	private String createTime;	//创建时间
	private String updateTime;
	private Dynamic dynamic;	//动态
	private String prodId;
	private String showTime;	//显示时间
	/**
	 * Capitalized field name; getType and setType read and write it.
	 */
	private int Type; //类型
	private int readStatus;	//读取状态
	private String userId;	//消息接收人 id
	private String content;	//内容
	private String contentUrl;	//内容链接
	private String replyId;	//回复的对象id
	private int numId;	//消息的数字id
	/**
	 * Kept apart from the int readStatus: no method here sets one from the other.
	 */
	private boolean read;
	private User user;
	private String weiboName;
	/**
	 * isSendFail, locationSending, locationIsShowTime and isSelf are plain flags that stay false
	 * until their setters are called.
	 */
	private boolean isSendFail;
	private boolean locationSending;
	private boolean locationIsShowTime;
	private boolean isSelf;
	private String clientData;//启动app需要的参数
	private PictureInfo contentPic;
	private int contentType;
	private String bannerTitle;
	private int bannerType;
	private String bizId;
	/**
	 * Cache for getModel. It has no setter and is filled only by parsing clientData.
	 */
	private StartActivityModel model;
	private Map<String, String> clientDataMap;
	private String headInfo;

	public Map<String, String> getClientDataMap() {
		return clientDataMap;
	}

	public void setClientDataMap(Map<String, String> clientDataMap) {
		this.clientDataMap = clientDataMap;
	}

	public StartActivityModel getModel() {
		// Parses only when nothing is cached and clientData is set. A parse exception is swallowed
		// and leaves model null, so the next call tries again. After a successful parse, a new
		// setClientData does not refresh the cached model.
		if (model == null && clientData != null) {
			try {
				model = JSON.parseObject(clientData, StartActivityModel.class);
			} catch (Exception e) {
			}
		}
		return model;
	}

	public String getClientData() {
		return clientData;
	}

	public void setClientData(String clientData) {
		this.clientData = clientData;
	}


	public boolean isSendFail() {
		return isSendFail;
	}

	public void setSendFail(boolean sendFail) {
		isSendFail = sendFail;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isLocationSending() {
		return locationSending;
	}

	public void setLocationSending(boolean locationSending) {
		this.locationSending = locationSending;
	}

	public boolean isLocationIsShowTime() {
		return locationIsShowTime;
	}

	public void setLocationIsShowTime(boolean locationIsShowTime) {
		this.locationIsShowTime = locationIsShowTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public void setIsSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getWeiboName() {
		return weiboName;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public User getByUser() {
		return byUser;
	}

	public void setByUser(User byUser) {
		this.byUser = byUser;
	}

	/**
	 * Only the fields assigned below get non-null defaults. Type, readStatus, numId, contentType
	 * and bannerType start at 0, and user, clientData, contentPic and the other objects start as
	 * null.
	 */
	public Message() {
		this.byUser = new User();
		this.createTime = "";
		this.dynamic = new Dynamic();
		this.id = "";
		this.showTime = "";
		this.userId = "";
		this.content = "";
		this.contentUrl = "";
		this.replyId = "";
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Dynamic getDynamic() {
		return dynamic;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public int getNumId() {
		return numId;
	}

	public void setNumId(int numId) {
		this.numId = numId;
	}

	public PictureInfo getContentPic() {
		return contentPic;
	}

	public void setContentPic(PictureInfo contentPic) {
		this.contentPic = contentPic;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public int getBannerType() {
		return bannerType;
	}

	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getHeadInfo() {
		return headInfo;
	}

	public void setHeadInfo(String headInfo) {
		this.headInfo = headInfo;
	}
}
