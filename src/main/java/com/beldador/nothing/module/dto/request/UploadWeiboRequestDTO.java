/*
 * Upload request carrying a list of WBFriendBean users; setUsers keeps the caller's list itself,
 * and the field starts null.
 */
package com.beldador.nothing.module.dto.request;

import com.beldador.nothing.version2.http.javabean.WBFriendBean;

import java.util.List;

/**
 * 上传用户微博基础信息
 */
public class UploadWeiboRequestDTO extends RequestBaseDTO {

	private List<WBFriendBean> users;
	
	public List<WBFriendBean> getUsers() {
		return users;
	}

	public void setUsers(List<WBFriendBean> users) {
		this.users = users;
	}
	
}
