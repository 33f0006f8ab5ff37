/*
 * Wraps a raw clientData JSON string and, on demand, parses it into a cached StartActivityModel.
 */
package com.beldador.nothing.version2.http.javabean;

import com.alibaba.fastjson.JSON;
import com.taltato.common.module.bean.StartActivityModel;

public class ClientData {
	public String clientData;
	private StartActivityModel model;

	public ClientData() {
	}

	public ClientData(String clientData) {
		this.clientData = clientData;
	}

	public String getClientData() {
		return clientData;
	}

	public void setClientData(String clientData) {
		this.clientData = clientData;
	}

	public StartActivityModel getModel() {
		// Parses only while nothing is cached, so a setClientData after a successful parse does
		// not change the returned model. Parse exceptions are swallowed, and the method returns
		// whatever model holds.
		if (model == null && clientData != null) {
			try {
				model = JSON.parseObject(clientData, StartActivityModel.class);
				// With a dataMap and a positive jump, the model is reparsed from dataMap and takes
				// the outer jump as both type and jump; for example, jump 3 gives type 3.
				// Otherwise a type of zero or less is copied from jump.
				if (model != null && model.getDataMap() != null && model.getJump()>0) {//兼容jump混乱时，从jump解析
					int jump = model.getJump();
					model = JSON.parseObject(model.getDataMap(), StartActivityModel.class);
					model.setType(jump);
					model.setJump(jump);
				} else if (model.getType() <= 0) {//兼容老系统
					model.setType(model.getJump());
				}
			} catch (Exception e) {
			}

		}
		return model;
	}

}
