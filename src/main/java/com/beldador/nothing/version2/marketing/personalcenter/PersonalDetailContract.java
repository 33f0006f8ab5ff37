/*
 * Declares the interfaces that link the profile screen, its presenter and its repository. Requests
 * flow from the view through PresenterRequests to RepositoryRequests, and results come back
 * through PresenterCallback to PersonalDetailView. Each result type appears at both the callback
 * and view layers with the same signature, so the presenter can pass responses straight through.
 */
package com.beldador.nothing.version2.marketing.personalcenter;

import com.beldador.nothing.module.model.dto.request.FindDynamicListByUserRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetDynamicListByUserResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;

public interface PersonalDetailContract {

    /**
     * Implemented by PersonalDetailActivity; the presenter calls these on the main result path.
     */
    interface PersonalDetailView extends MvpContract.View2 {

        void onUserInfoLoaded(GetUserInfoResponseDTO responseDTO);

        void onDynamicListLoaded(GetDynamicListByUserResponseDTO responseDTO);
    }

    /**
     * Implemented by the presenter and held by the repository. MessageListener adds the failure
     * path.
     */
    interface PresenterCallback extends MessageListener {

        void onUserInfoLoaded(GetUserInfoResponseDTO responseDTO);

        void onDynamicListLoaded(GetDynamicListByUserResponseDTO responseDTO);

    }

    /**
     * The presenter's entry points, called from the activity with ready request DTOs.
     */
    interface PresenterRequests {
        void requestUserInfo(GetUserInfoRequestDTO requestDTO);

        void requestDynamicList(FindDynamicListByUserRequestDTO requestDTO);
    }

    /**
     * Same two requests at the network layer, implemented by PersonalDetailRepository.
     */
    interface RepositoryRequests {
        void requestUserInfo(GetUserInfoRequestDTO requestDTO);

        void requestDynamicList(FindDynamicListByUserRequestDTO requestDTO);
    }
}
