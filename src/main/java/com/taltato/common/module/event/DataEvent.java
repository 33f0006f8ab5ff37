/*
 * Carries an arbitrary payload object and a type string in public fields; each constructor leaves
 * any field it does not take as null.
 */
package com.taltato.common.module.event;

public class DataEvent {
	public Object data;
	public String type;
	
	public DataEvent(Object data, String type) {
		this.data = data;
		this.type = type;
	}
	
	public DataEvent(Object data) {
		this.data = data;
	}
	
	public DataEvent(String type) {
		this.type = type;
	}
	
	public DataEvent() {}
	
}
