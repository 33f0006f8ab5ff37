/*
 * Sends the two profile requests through HttpHelper, using the application context and endpoint
 * URLs from ServerConfig. Each response handler first calls its super method, then reports to the
 * PresenterCallback given to the constructor. A success forwards the response DTO unchanged, and a
 * failure sends a fixed message through onMessage. The repository keeps no state besides that
 * callback.
 */
package com.beldador.nothing.version2.marketing.personalcenter;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByUserRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetDynamicListByUserResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;

public class PersonalDetailRepository implements PersonalDetailContract.RepositoryRequests {

    /**
     * Holds the presenter callback despite its name; all results and failures go to it.
     */
    private PersonalDetailContract.PresenterCallback repository;

    public PersonalDetailRepository(PersonalDetailContract.PresenterCallback callback) {
        repository = callback;
    }

    /**
     * 获取用户信息
     */
    @Override
    public void requestUserInfo(GetUserInfoRequestDTO requestDTO) {
        HttpHelper.request(MyApplication.instance2, ServerConfig.commonUserUrl, requestDTO,
                new HttpHelper.ResponseHandler<GetUserInfoResponseDTO>() {
                    @Override
                    public void onSuccess(final GetUserInfoResponseDTO responseDTO) {
                        super.onSuccess(responseDTO);
                        // The DTO is forwarded as received; the activity reads its head, name,
                        // description, gender and type.
                        repository.onUserInfoLoaded(responseDTO);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // Failure carries no detail from HttpHelper; the presenter hides loading
                        // and shows this message as a toast.
                        repository.onMessage("");
                    }
                });
    }

    /**
     * 获取作品列表
     */
    @Override
    public void requestDynamicList(FindDynamicListByUserRequestDTO requestDTO) {
        HttpHelper.request(MyApplication.instance2, ServerConfig.dynamicListByUserUrl, requestDTO,
                new HttpHelper.ResponseHandler<GetDynamicListByUserResponseDTO>() {
                    @Override
                    public void onSuccess(final GetDynamicListByUserResponseDTO responseDTO) {
                        super.onSuccess(responseDTO);
                        // The page and its next-page flag reach the activity unchanged, and the
                        // activity uses them for paging.
                        repository.onDynamicListLoaded(responseDTO);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // A failed page reaches only onMessage, not onDynamicListLoaded, so the
                        // activity's loadMoreComplete is not called on this path.
                        repository.onMessage("");
                    }
                });

    }
}
