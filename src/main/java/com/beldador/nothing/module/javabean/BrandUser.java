/*
 * Pairs a User with the boolean isAtten, read through isIsAtten; user starts as a new User, not
 * null.
 */
package com.beldador.nothing.module.javabean;

import com.taltato.common.module.bean.User;

public class BrandUser {
	private boolean isAtten;
	private User user = new User();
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
