/*
 * Declares the pieces of the blogger filter screen. ScreenView is what the activity shows, and
 * ScreenPresenter is what the activity calls. ScreenModel performs the loads, and
 * ScreenDataCallback is how the model reports back.
 */
package com.beldador.nothing.version2.marketing.blogger;

import com.beldador.nothing.module.model.dto.request.ScreenBloggerRequestDTO;
import com.beldador.nothing.module.model.dto.response.HotRegionResponseDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.Tag_List;

import java.util.List;

public interface ScreenBloggerContract {
    interface ScreenView extends MvpContract.View2{

        void showHotRegions(HotRegionResponseDTO responseDTO);
        void showTags(List<Tag_List> tagFirsts);

        void onCreateModel();
        void onDataReady();
    }

    /**
     * Implemented by ScreenPresenterImpl. The activity calls requestHotRegions and requestTags,
     * then release.
     */
    interface ScreenPresenter{
        void validateFilter(ScreenBloggerRequestDTO requestDTO);

        void requestHotRegions();

        void requestTags();

        void release();
    }

    /**
     * Implemented by the presenter, which passes each result on to the matching ScreenView method.
     */
    interface ScreenDataCallback extends MessageListener{
        void showLoading();
        void showHotRegions(HotRegionResponseDTO responseDTO);
        void showTags(List<Tag_List> tagFirsts);
        void hideLoading();
    }

    /**
     * Implemented by ScreenModelImpl, which receives a ScreenDataCallback through its constructor.
     */
    interface ScreenModel{
        void loadHotRegions();

        void applyFilter(ScreenBloggerRequestDTO requestDTO);

        void loadTags();

        void release();
    }

}
