/*
 * Sends each blogger-info request through HttpUtils.request, pairing an ApiService call with an
 * anonymous ResponseCallback that routes the outcome to the one BloggerInfoCallback given at
 * construction. Every request has the same three-way shape. Success goes to a request-specific
 * callback method, failure is reduced to its message and sent to onMessage, and the subscription's
 * Disposable is forwarded through onSubscribe so the callback's owner can hold it. No state is
 * kept between requests besides the callback, so calls can overlap and their results arrive
 * independently.
 */
package com.beldador.nothing.version2.beblogger.bloggerinfo;

import com.beldador.nothing.module.model.dto.response.GetHairResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetSystemTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.BloggerDetailRequestDTO;
import com.taltato.common.module.request.BloggerRegisterRequestDTO;
import com.taltato.common.module.response.BloggerDetailResponseDTO;
import com.taltato.common.module.response.GetSkillResponseDTO;

import io.reactivex.disposables.Disposable;

public class BloggerInfoModelImpl implements BloggerInfoContract.BloggerInfoModel {

    private static final String TAG = "WriteDatumModel";

    /**
     * Set once in the constructor and used without a null check by every handler below.
     */
    private BloggerInfoContract.BloggerInfoCallback callback;

    public BloggerInfoModelImpl(BloggerInfoContract.BloggerInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestHairs(BaseRequestDTO requestDTO) {
        // Only the list inside the hair response reaches the callback, so the rest of the wrapper
        // is dropped here.
        HttpUtils.request(HttpUtils.getApiService().findHairList(requestDTO), new HttpUtils.ResponseCallback<GetHairResponseDTO>() {
            @Override
            public void onSuccess(GetHairResponseDTO getHairResponseDTO) {
                callback.onHairsLoaded(getHairResponseDTO.getList());
            }

            @Override
            public void onFailure(String code, String message) {
                // The error code is discarded in every failure handler; callers see only the
                // message text.
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Forwarding the Disposable lets the callback's owner keep hold of the in-flight
                // request; this class never disposes it itself.
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestBloggerDetail(BloggerDetailRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().getBloggerDetail(requestDTO), new HttpUtils.ResponseCallback<BloggerDetailResponseDTO>() {
            @Override
            public void onSuccess(BloggerDetailResponseDTO getBloggerDetailResponseDTO) {
                callback.onBloggerDetailLoaded(getBloggerDetailResponseDTO);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestSystemTags(BaseRequestDTO requestDTO) {
        // System tags, like skills and blogger detail, are passed on whole; only requestHairs
        // unpacks its response.
        HttpUtils.request(HttpUtils.getApiService().getSystemTagList(requestDTO), new HttpUtils.ResponseCallback<GetSystemTagListResponseDTO>() {
            @Override
            public void onSuccess(GetSystemTagListResponseDTO getSystemTagListResponseDTO) {
                callback.onSystemTagsLoaded(getSystemTagListResponseDTO);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestSkills(BaseRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().findSkillList(requestDTO), new HttpUtils.ResponseCallback<GetSkillResponseDTO>() {
            @Override
            public void onSuccess(GetSkillResponseDTO getSkillResponseDTO) {
                callback.onSkillsLoaded(getSkillResponseDTO);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestRegister(BloggerRegisterRequestDTO requestDTO) {
        // Registration answers with a user-info response and delivers it through onUserInfoLoaded,
        // not onUserInfoUpdated.
        HttpUtils.request(HttpUtils.getApiService().registerBlogger(requestDTO), new HttpUtils.ResponseCallback<GetUserInfoResponseDTO>() {
            @Override
            public void onSuccess(GetUserInfoResponseDTO getUserInfoResponseDTO) {
                callback.onUserInfoLoaded(getUserInfoResponseDTO);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestUpdate(BloggerRegisterRequestDTO requestDTO) {
        // Uses the same response type as requestRegister but routes it to onUserInfoUpdated, which
        // is what leads the presenter to showUserInfoUpdated instead of showUserInfo.
        HttpUtils.request(HttpUtils.getApiService().updateBlogger(requestDTO), new HttpUtils.ResponseCallback<GetUserInfoResponseDTO>() {
            @Override
            public void onSuccess(GetUserInfoResponseDTO getUserInfoResponseDTO) {
                callback.onUserInfoUpdated(getUserInfoResponseDTO);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }
}
