/*
 * Response listing WBFriendBean users and a total count; the list starts empty, and total_number
 * is a String that is null until set.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.version2.http.javabean.WBFriendBean;

import java.util.ArrayList;
import java.util.List;

public class WBFriendsResponseDTO extends ResponseBaseDTO {
	private List<WBFriendBean> users = new ArrayList<WBFriendBean>();
	/**
	 * The count is kept as text, so callers must parse it themselves.
	 */
	private String total_number;
	
	
	public List<WBFriendBean> getUsers() {
		return users;
	}
	public void setUsers(List<WBFriendBean> users) {
		this.users = users;
	}
	public String getTotal_number() {
		return total_number;
	}
	public void setTotal_number(String total_number) {
		this.total_number = total_number;
	}
}
