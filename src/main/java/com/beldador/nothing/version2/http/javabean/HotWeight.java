/*
 * Carries three integer weights, for comments, praise and forwards, each behind a plain getter and
 * setter. Each weight stays 0 until it is set.
 */
package com.beldador.nothing.version2.http.javabean;

/**
 * 显示热度的条件
 */

public class HotWeight {
	private int commentWeight;//评论权重
	private int praiseWeight;//赞得权重
	private int forwardWeight;//转发权重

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
