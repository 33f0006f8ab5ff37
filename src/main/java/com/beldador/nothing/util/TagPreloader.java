/*
 * Sends three requests to fill the cache: system tags, member tags and search hot words. Each
 * passes canload false and canSave true, so it always goes to the network and stores a successful
 * parsed response under its URL's key. The empty handler subclasses exist only to fix the response
 * class.
 */
package com.beldador.nothing.util;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetSystemTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.HotKeyWordsResponseDTO;

public class TagPreloader {
    public static void preloadTags() {
        // One empty request DTO is shared by all three calls.
        RequestBaseDTO requestDto = new RequestBaseDTO();

        //系统标签
        HttpHelper.request(false, true, MyApplication.instance2, ServerConfig.tagListUrl, requestDto, new HttpHelper.ResponseHandler<GetSystemTagListResponseDTO>() {
        });

        //会员标签
        HttpHelper.request(false, true, MyApplication.instance2, ServerConfig.myTagListUrl, requestDto, new HttpHelper.ResponseHandler<GetTagListResponseDTO>() {
        });

        //搜索热词
        HttpHelper.request(false, true, MyApplication.instance2, ServerConfig.hotKeyWordsUrl, requestDto, new HttpHelper.ResponseHandler<HotKeyWordsResponseDTO>() {
        });

    }
}
