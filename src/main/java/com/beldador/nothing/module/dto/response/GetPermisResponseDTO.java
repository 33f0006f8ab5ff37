/*
 * Permission response holding a commentUserType list of User, a HotWeight object, a look-count
 * display flag and a share URL; the list and weight start non-null.
 */
package com.beldador.nothing.module.dto.response;

import com.beldador.nothing.module.javabean.HotWeight;
import com.taltato.common.module.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户权限信息
 */
public class GetPermisResponseDTO extends ResponseBaseDTO {

	private List<User> commentUserType = new ArrayList<User>();

	public List<User> getCommentUserType() {
		return commentUserType;
	}

	public void setCommentUserType(List<User> commentUserType) {
		this.commentUserType = commentUserType;
	}

	/**
	 * 达人权重
	 */
	private HotWeight hotWeight = new HotWeight();

	/**
	 * Non-null by default because the field starts as a new HotWeight, unless setHotWeight is
	 * given null.
	 */
	public HotWeight getHotWeight() {
		return hotWeight;
	}

	public void setHotWeight(HotWeight hotWeight) {
		this.hotWeight = hotWeight;
	}

	/**
	 * An int flag that reads 0 when never set; no range of values is enforced here.
	 */
	private int isShowLookNum;

	public int getIsShowLookNum() {
		return isShowLookNum;
	}

	public void setIsShowLookNum(int isShowLookNum) {
		this.isShowLookNum = isShowLookNum;
	}

	private String userShareUrl;

	public String getUserShareUrl() {
		return userShareUrl;
	}

	public void setUserShareUrl(String userShareUrl) {
		this.userShareUrl = userShareUrl;
	}
}
