/*
 * Network side of the blogger filter screen. Each load sends an empty RequestBaseDTO through
 * HttpHelper with the application context. On success it passes the result to the
 * ScreenDataCallback given at construction, which is the presenter. applyFilter and release have
 * empty bodies, so the model keeps no state besides the callback.
 */
package com.beldador.nothing.version2.marketing.blogger;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.ScreenBloggerRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetSystemTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.HotRegionResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;

/**
 * Network side of the filter screen. Results reach the callback only from onSuccess.
 */
public class ScreenModelImpl implements ScreenBloggerContract.ScreenModel{
    /**
     * Set once in the constructor and used from the success handlers. Results are lost if this is
     * null.
     */
    private ScreenBloggerContract.ScreenDataCallback callback;

    public ScreenModelImpl(ScreenBloggerContract.ScreenDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadHotRegions() {
        RequestBaseDTO requestBaseDTO=new RequestBaseDTO();
        // Uses MyApplication.instance2 rather than an activity context, so the request is not tied
        // to the screen that started it. The whole response object goes to the callback, which
        // sorts and edits its list.
        HttpHelper.request(MyApplication.instance2, ServerConfig.regionHotUrl, requestBaseDTO, new HttpHelper.ResponseHandler<HotRegionResponseDTO>(){
            @Override
            public void onSuccess(HotRegionResponseDTO responseDTO) {
                super.onSuccess(responseDTO);
                callback.showHotRegions(responseDTO);
            }
        });
    }

    @Override
    public void applyFilter(ScreenBloggerRequestDTO requestDTO) {

    }

    @Override
    public void loadTags() {
        RequestBaseDTO requestBaseDTO=new RequestBaseDTO();
        // Only the tag list from the response is passed on, not the response object.
        HttpHelper.request(MyApplication.instance2, ServerConfig.tagListUrl, requestBaseDTO, new HttpHelper.ResponseHandler<GetSystemTagListResponseDTO>(){
            @Override
            public void onSuccess(GetSystemTagListResponseDTO responseDTO) {
                super.onSuccess(responseDTO);
                callback.showTags(responseDTO.getList());
            }
        });
    }

    @Override
    public void release() {

    }
}
