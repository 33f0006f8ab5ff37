/*
 * Holds three integer weights, for comments, forwards and praise, each starting at 0 and read or
 * written only through plain getters and setters.
 */
package com.beldador.nothing.module.javabean;

public class HotWeight {
	/** 评论权重 */
	private int commentWeight;
	/** 转发权重 */
	private int forwardWeight;
	/** 点赞权重 */
	private int praiseWeight;
	public int getCommentWeight() {
		return commentWeight;
	}
	public void setCommentWeight(int commentWeight) {
		this.commentWeight = commentWeight;
	}
	public int getForwardWeight() {
		return forwardWeight;
	}
	public void setForwardWeight(int forwardWeight) {
		this.forwardWeight = forwardWeight;
	}
	public int getPraiseWeight() {
		return praiseWeight;
	}
	public void setPraiseWeight(int praiseWeight) {
		this.praiseWeight = praiseWeight;
	}
	
	
}
