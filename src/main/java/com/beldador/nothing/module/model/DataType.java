/*
 * Holds an int type tag, an untyped data object and a position, all public and set by the
 * constructor.
 */
package com.beldador.nothing.module.model;

public class DataType {

	/**
	 * 类型
	 */
	public int type;

	/**
	 * 数据
	 */
	public Object data;
	
	/**
	 * position
	 */
	public int position ;
	
	public DataType(int type, Object data, int position) {
		this.type = type;
		this.data = data;
		this.position = position ;
	}

}
