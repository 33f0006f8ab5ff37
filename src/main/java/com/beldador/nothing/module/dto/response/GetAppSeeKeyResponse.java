/*
 * Response carrying a client key string and an id, both null until their setters run.
 */
package com.beldador.nothing.module.dto.response;

public class GetAppSeeKeyResponse extends ResponseBaseDTO {

	private String clientKey;
	private String id;

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
