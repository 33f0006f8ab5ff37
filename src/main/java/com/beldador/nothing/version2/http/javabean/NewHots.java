/*
 * Groups a list of Dynamic items under an id and a cycle description. dynamics stays null until
 * setDynamics is called.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Dynamic;

import java.util.List;

/**
 * 最新热点
 */
public class NewHots {
	private String cycleDesc;	//时间描述
	private List<Dynamic> dynamics;	//动态集合
	private String id;	//id

	public String getCycleDesc() {
		return cycleDesc;
	}

	public void setCycleDesc(String cycleDesc) {
		this.cycleDesc = cycleDesc;
	}

	public List<Dynamic> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
