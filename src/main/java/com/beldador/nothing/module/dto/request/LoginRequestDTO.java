/*
 * Login payload holding a user number, password, account info, login type, push token and an
 * encryption flag, each stored as given with no validation.
 */
package com.beldador.nothing.module.dto.request;

/**
 * 登录信息
 *
 */
public class LoginRequestDTO extends RequestBaseDTO {
	private String userNo;

	private String password;

	private String accInfo;

	/**
	 * mainType is a plain int and defaults to 0 when never set.
	 */
	private int mainType;

	private String pushToken;
	
	/**
	 * Boolean wrapper, so getIsEncrypt returns null until set, and unboxing that into a boolean
	 * throws NullPointerException.
	 */
	private Boolean isEncrypt;
	
	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccInfo() {
		return accInfo;
	}

	public void setAccInfo(String accInfo) {
		this.accInfo = accInfo;
	}

	public int getMainType() {
		return mainType;
	}

	public void setMainType(int mainType) {
		this.mainType = mainType;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public Boolean getIsEncrypt() {
		return isEncrypt;
	}

	public void setIsEncrypt(Boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	

}
