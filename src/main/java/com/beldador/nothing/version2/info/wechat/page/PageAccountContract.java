/*
 * Declares the MVP roles for the official account screen. The activity implements PageView,
 * PageAccountPresenter implements PagePresenter and PageCallback, and PageModelImpl implements
 * PageModel. The model reports results back to the presenter through PageCallback.
 */
package com.beldador.nothing.version2.info.wechat.page;

import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.SocialInfoBean;
import com.taltato.common.module.request.BindAccountRequestDTO;

/**
 * 添加微信公众号
 */

public interface PageAccountContract {
    /**
     * onMessage and onSubscribe come from MessageListener; the model uses them for failures and
     * for new subscriptions.
     */
    interface PageCallback extends MessageListener{
        void onBindSuccess();
        void onUnbindSuccess();
        void onAreasLoaded(GetClassesResponseDTO dto);
    }

    /**
     * The loading and message methods the presenter calls on its view come from View2.
     */
    interface PageView extends MvpContract.View2{
        void showAccountInfo(SocialInfoBean bean);
        void onAreasLoaded(GetClassesResponseDTO dto);
        void onBindSuccess();
        void onUnbindSuccess();
    }

    interface PagePresenter{
        void bindAccount(BindAccountRequestDTO requestDTO);
        void unbindAccount(BindAccountRequestDTO requestDTO);
        void loadClasses();
    }

    /**
     * Unlike the presenter's loadClasses, the model's takes the request DTO to send.
     */
    interface PageModel{
        void bindAccount(BindAccountRequestDTO requestDTO);
        void loadClasses(RequestBaseDTO requestDTO);
        void unbindAccount(BindAccountRequestDTO requestDTO);
    }
}
