/*
 * Three notification switches, for comments, follows and praise, stored as ints rather than
 * booleans, so an unset switch reads as 0. The getters and setters pass values through unchanged.
 */
package com.beldador.nothing.module.model.dto.response;

public class MessageNotificationResponseDTO extends ResponseBaseDTO {

	private int commentOnOff;
	private int followOnOff;
	private int praiseOnOff;

	public int getCommentOnOff() {
		return commentOnOff;
	}

	public void setCommentOnOff(int commentOnOff) {
		this.commentOnOff = commentOnOff;
	}

	public int getFollowOnOff() {
		return followOnOff;
	}

	public void setFollowOnOff(int followOnOff) {
		this.followOnOff = followOnOff;
	}

	public int getPraiseOnOff() {
		return praiseOnOff;
	}

	public void setPraiseOnOff(int praiseOnOff) {
		this.praiseOnOff = praiseOnOff;
	}
}
