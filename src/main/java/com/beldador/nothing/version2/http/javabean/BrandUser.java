/*
 * Pairs a User with a follow flag for the brand screen. user starts as a new User, so getUser is
 * non-null until setUser passes null.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.User;

/**
 * 品牌界面 用户
 */
public class BrandUser {
	private boolean isAtten;	//是否关注
	private User user = new User();	//用户基本信息

	public boolean isIsAtten() {
		return isAtten;
	}

	public void setIsAtten(boolean isAtten) {
		this.isAtten = isAtten;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
