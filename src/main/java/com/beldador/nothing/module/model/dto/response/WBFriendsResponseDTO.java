/*
 * Holds a list of WBFriendBean users, which starts empty, and a total count kept as a String.
 * Callers must parse the count before doing arithmetic, and it is null if never set.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.WBFriendBean;

import java.util.ArrayList;
import java.util.List;

public class WBFriendsResponseDTO extends ResponseBaseDTO {
	private String total_number;
	private List<WBFriendBean> users = new ArrayList<WBFriendBean>();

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
