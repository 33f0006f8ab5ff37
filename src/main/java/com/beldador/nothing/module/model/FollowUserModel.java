/*
 * Sends follow and unfollow requests for a user id and reports the result through a toast and an
 * optional Callback. Each method puts the target id in an AttentionRequestDTO, turns it into a
 * JSON entity with HttpUtils.toJsonEntity and posts it to the add or cancel attention URL from
 * ServerConfig. Only a reply code of "1" counts as success; any other code shows a failure toast
 * and the callback is not called. No state is kept, so calls are independent.
 */
package com.beldador.nothing.module.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.module.model.dto.response.AddAttentionResultResponse;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.util.ToastUtils;

import org.apache.http.entity.StringEntity;

/**
 * 用户关注
 */
public class FollowUserModel {


	public void unfollow(final Context context, String userId, final Callback callback) {
		AttentionRequestDTO requestDTO=new AttentionRequestDTO();
		requestDTO.setByUserId(userId);
		StringEntity json= HttpUtils.toJsonEntity(requestDTO);
		HttpUtils.postEntitySimple(context, ServerConfig.cancelUserAttentionUrl, json, new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String code, String msg, String json) {
				if(code.equals("1")) {
					if(callback!=null){
						// Unfollow does not parse the reply body; on success it hands the callback
						// the fixed value 1.
						callback.callback(1);
					}
					ToastUtils.showMessage("取消关注成功");
				}
				else{
					ToastUtils.showMessage("取消关注失败");
				}
			}
		});
	}

	public void follow(final Context context, String userId, String pageName, final Callback callback) {
		AttentionRequestDTO requestDTO=new AttentionRequestDTO();
		requestDTO.setByUserId(userId);
		// Tags the request with the calling page, so a pageName of "detail" gives the event code
		// "detail-follow".
		requestDTO.setEventCode(pageName + "-" + "follow");
		StringEntity json= HttpUtils.toJsonEntity(requestDTO);
		HttpUtils.postEntitySimple(context, ServerConfig.addUserAttentionUrl, json, new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String code, String msg, String json) {
				if(code.equals("1")) {
					if(callback!=null){
						AddAttentionResultResponse response=JSON.parseObject(json,AddAttentionResultResponse.class);
						// If the body parses to null the callback is skipped, but the success
						// toast below still shows.
						if(response!=null){
							callback.callback(response.getAttentionNum());
						}
					}
					ToastUtils.showMessage("关注成功");
				}else{
					ToastUtils.showMessage("关注失败");
				}

			}
		});
	}

	/**
	 * Same flow as the overload above, but the request carries no event code.
	 */
	public void follow(final Context context, String userId, final Callback callback) {
		AttentionRequestDTO requestDTO=new AttentionRequestDTO();
		requestDTO.setByUserId(userId);
		StringEntity json= HttpUtils.toJsonEntity(requestDTO);
		HttpUtils.postEntitySimple(context, ServerConfig.addUserAttentionUrl, json, new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String code, String msg, String json) {
				if(code.equals("1")) {
					if(callback!=null){
						AddAttentionResultResponse response=JSON.parseObject(json,AddAttentionResultResponse.class);
						if(response!=null){
							callback.callback(response.getAttentionNum());
						}

					}
					ToastUtils.showMessage("关注成功");
				}
				else{
					ToastUtils.showMessage("关注失败");
				}

			}
		});
	}

	public interface Callback{
		void callback(int attentionCount);
	}
}
