package com.beldador.nothing.module.model.dto.response;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class GetPayRequestParamsResponseDTO extends ResponseBaseDTO {

    public String wxPayParams;
    public WxPayParams wxPayParams_;
    public AliPayParams aliPayParams;
    public int payType;//(int) 支付类型


    /**
     * Parses once and caches the result. Once wxPayParams_ is non-null, later changes to
     * wxPayParams are not reflected.
     */
    public WxPayParams getWxPayParams_() {
        if (wxPayParams_ == null) {
            try {
                wxPayParams_ = JSON.parseObject(wxPayParams, WxPayParams.class);
                // "package" is a Java keyword, so it is read separately into package_
                JSONObject json = new JSONObject(wxPayParams);
                wxPayParams_.package_ = json.getString("package");
            } catch (Exception e) { }
        }
        return wxPayParams_;
    }

    public static class AliPayParams {
        public String content;//(string) 支付宝请求参数
        public String sign;//(string) 支付宝签名
    }


    public static class WxPayParams {
        public String appid;//(string) 微信参数
        public String noncestr;//(string) 微信参数
        public String package_;//(string) 微信参数
        public String partnerid;//(string) 微信参数
        public String prepayid;//(string) 微信参数
        public String sign;//(string) 微信参数
        public String timestamp;//(string) 微信参数

    }

}
