/*
 * Settings payload that pairs a list of User entries with a look-count display flag, a HotWeight
 * object and a share URL.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.HotWeight;
import com.taltato.common.module.bean.User;

import java.util.ArrayList;
import java.util.List;

public class GetPermisResponseDTO extends ResponseBaseDTO {

	/**
	 * The list and hotWeight both start as fresh objects, so their getters return non-null unless
	 * a setter passes null.
	 */
	private List<User> commentUserType = new ArrayList<User>();
	/**
	 * An int flag rather than a boolean, so a missing value reads as 0.
	 */
	private int isShowLookNum;//是否显示
	private HotWeight hotWeight = new HotWeight();
	private String userShareUrl;

	public List<User> getCommentUserType() {
		return commentUserType;
	}

	public void setCommentUserType(List<User> commentUserType) {
		this.commentUserType = commentUserType;
	}

	public HotWeight getHotWeight() {
		return hotWeight;
	}

	public void setHotWeight(HotWeight hotWeight) {
		this.hotWeight = hotWeight;
	}

	public int getIsShowLookNum() {
		return isShowLookNum;
	}

	public void setIsShowLookNum(int isShowLookNum) {
		this.isShowLookNum = isShowLookNum;
	}

	public String getUserShareUrl() {
		return userShareUrl;
	}

	public void setUserShareUrl(String userShareUrl) {
		this.userShareUrl = userShareUrl;
	}
}
