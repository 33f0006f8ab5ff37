/*
 * Carries an orderId and a paySyncResult string as public fields with no accessors, so they are
 * read and written directly.
 */
package com.beldador.nothing.module.model.dto.request;

public class PaySyncRequestDTO extends RequestBaseDTO {

	public   String orderId;
	
	public  String paySyncResult;
	
}
