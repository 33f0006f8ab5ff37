/*
 * Carries the last seen other and system notice ids; the fields are public and default to 0 when
 * never set.
 */
package com.beldador.nothing.module.dto.request;

public class GetNoticeRequestDTO extends RequestBaseDTO {

	public int lastOtherNumId;
	public int lastSysNumId;
	public int getLastOtherNumId() {
		return lastOtherNumId;
	}
	public void setLastOtherNumId(int lastOtherNumId) {
		this.lastOtherNumId = lastOtherNumId;
	}
	public int getLastSysNumId() {
		return lastSysNumId;
	}
	public void setLastSysNumId(int lastSysNumId) {
		this.lastSysNumId = lastSysNumId;
	}
	

}
