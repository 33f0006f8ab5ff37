/*
 * Payment parameters: an int payType plus WeChat and Alipay parameter objects from the request
 * package, reached through plain accessors. Both parameter objects can be set at once, and payType
 * is stored independently of them.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.WXPayParams;

public class OrderPayParamResponseDTO {

	private int payType;
	private WXPayParams wxPayParams;
	private AliPayParams aliPayParams;
	
	
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public WXPayParams getWxPayParams() {
		return wxPayParams;
	}
	public void setWxPayParams(WXPayParams wxPayParams) {
		this.wxPayParams = wxPayParams;
	}
	public AliPayParams getAliPayParams() {
		return aliPayParams;
	}
	public void setAliPayParams(AliPayParams aliPayParams) {
		this.aliPayParams = aliPayParams;
	}

}
