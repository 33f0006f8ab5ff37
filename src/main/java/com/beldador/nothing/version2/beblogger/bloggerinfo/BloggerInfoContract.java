/*
 * Defines the four roles of the blogger-info screen and the path a request takes between them. The
 * view asks the presenter to load, register or update. The presenter forwards the request to the
 * model, and the model reports back through the callback. The presenter then passes each result to
 * a matching show method on the view. Callback methods mirror the view's show methods one for one,
 * and onMessage and onSubscribe come from MessageListener.
 */
package com.beldador.nothing.version2.beblogger.bloggerinfo;

import com.beldador.nothing.module.model.dto.response.GetSystemTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.Hair;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.BloggerDetailRequestDTO;
import com.taltato.common.module.request.BloggerRegisterRequestDTO;
import com.taltato.common.module.response.BloggerDetailResponseDTO;
import com.taltato.common.module.response.GetSkillResponseDTO;

import java.util.List;

public interface BloggerInfoContract {

    /**
     * Each show method receives the server result unchanged, except showHairs, which gets only the
     * list taken out of the hair response.
     */
    interface BloggerInfoView extends MvpContract.View2 {

        void showSystemTags(GetSystemTagListResponseDTO getSystemTagListResponseDTO);

        void showUserInfo(GetUserInfoResponseDTO getUserInfoResponseDTO);

        void showBloggerDetail(BloggerDetailResponseDTO bloggerDetailResponseDTO);

        void showSkills(GetSkillResponseDTO getSkillResponseDTO);

        void showHairs(List<Hair> hairs);

        void showUserInfoUpdated(GetUserInfoResponseDTO getUserInfoResponseDTO);

    }

    /**
     * Implementations report only asynchronously, through BloggerInfoCallback, so none of these
     * methods returns data.
     */
    interface BloggerInfoModel {
        void requestHairs(BaseRequestDTO requestDTO);

        void requestBloggerDetail(BloggerDetailRequestDTO requestDTO);

        void requestRegister(BloggerRegisterRequestDTO getSystemTagListRequestDTO);

        void requestSystemTags(BaseRequestDTO requestDTO);

        /**
         * Takes the same request type as requestRegister; the two are told apart only by which
         * callback method receives the result.
         */
        void requestUpdate(BloggerRegisterRequestDTO requestDTO);

        void requestSkills(BaseRequestDTO requestDTO);

    }

    interface BloggerInfoPresenter {

        void loadHairs(BaseRequestDTO requestDTO);

        void loadBloggerDetail(BloggerDetailRequestDTO requestDTO);

        void registerBlogger(BloggerRegisterRequestDTO bloggerRegisterRequestDTO);

        void loadSystemTags(BaseRequestDTO requestDTO);

        void updateBlogger(BloggerRegisterRequestDTO bloggerRegisterRequestDTO);

        void loadSkills(BaseRequestDTO requestDTO);
    }

    interface BloggerInfoCallback extends MessageListener {
        void onSystemTagsLoaded(GetSystemTagListResponseDTO getSystemTagListResponseDTO);

        void onUserInfoLoaded(GetUserInfoResponseDTO getUserInfoResponseDTO);

        void onBloggerDetailLoaded(BloggerDetailResponseDTO bloggerDetailResponseDTO);

        void onSkillsLoaded(GetSkillResponseDTO getSkillResponseDTO);

        void onHairsLoaded(List<Hair> hairs);

        void onUserInfoUpdated(GetUserInfoResponseDTO getUserInfoResponseDTO);
    }


}
