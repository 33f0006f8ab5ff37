/*
 * Response splitting User entries into masters and normals, each starting as an empty ArrayList.
 */
package com.beldador.nothing.module.dto.response;

import com.taltato.common.module.bean.User;

import java.util.ArrayList;
import java.util.List;

public class FindWBFriendsResponseDTO extends ResponseBaseDTO {
	ArrayList<User> masters = new ArrayList<User>();
	ArrayList<User> normals = new ArrayList<User>();

	/**
	 * Returns the list typed as List, whereas setMasters accepts only an ArrayList and getNormals
	 * returns ArrayList.
	 */
	public List<User> getMasters() {
		return masters;
	}

	public void setMasters(ArrayList<User> masters) {
		this.masters = masters;
	}

	public ArrayList<User> getNormals() {
		return normals;
	}

	public void setNormals(ArrayList<User> normals) {
		this.normals = normals;
	}

}
