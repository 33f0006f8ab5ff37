/*
 * Declares the four interfaces that tie the social info screen's MVP pieces together. The activity
 * implements the view contract. SocialInfoPresenter implements both the action contract, which the
 * view calls, and the presenter contract, which SocialInfoModel calls back on when a request
 * finishes. The model contract takes request DTOs, while the action contract takes plain ids for
 * deletes.
 */
package com.beldador.nothing.version2.info.add;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.BrandBean;
import com.taltato.common.module.bean.CustomPlatBean;
import com.taltato.common.module.bean.SocialInfoBean;
import com.taltato.common.module.request.AddCustomPlatRequestDTO;
import com.taltato.common.module.request.BindAccountRequestDTO;
import com.taltato.common.module.request.BindBrandRequestDTO;
import com.taltato.common.module.request.DeleteBrandRequestDTO;
import com.taltato.common.module.request.DeleteCustomPlatRequestDTO;
import com.taltato.common.module.response.SocialInfoResponseDTO;

import java.util.List;

public interface AddSocialInfoContract {
    /**
     * Each show*Added, Removed, Bound and Unbound method reports one finished change; the activity
     * answers each with a toast and a reload.
     */
    interface SocialInfoViewContract extends MvpContract.View2 {
        // 展示品牌
        void showBrands(List<BrandBean> brands);

        // 展示社交平台
        void showSocialInfos(List<SocialInfoBean> socialInfos);

        // 展示自定义平台
        void showPlatforms(List<CustomPlatBean> platforms);

        void showBrandRemoved();

        void showBrandAdded();

        void showPlatformAdded();

        void showPlatformRemoved();

        void showAccountBound();

        void showAccountUnbound();
    }

    // model 层所有数据操作的回调
    interface SocialInfoPresenterContract extends MessageListener {
        // 信息加载完成
        void onSocialInfoLoaded(SocialInfoResponseDTO data);

        // 删除品牌成功
        void onBrandRemoved();

        // 添加品牌成功
        void onBrandAdded();

        // 添加平台成功
        void onPlatformAdded();

        // 删除平台成功
        void onPlatformRemoved();

        /**
         * The model picks between onAccountBound and onAccountUnbound by whether the request
         * carried a link url.
         */
        void onAccountBound();

        void onAccountUnbound();
    }

    // model 层
    interface SocialInfoModelContract {
        // 加载社交信息
        void loadSocialInfo();

        // 绑定品牌
        void bindBrand(BindBrandRequestDTO dto);

        // 删除品牌
        void deleteBrand(DeleteBrandRequestDTO dto);

        // 增加自定义平台
        void addCustomPlat(AddCustomPlatRequestDTO dto);

        // 删除自定义平台
        void deleteCustomPlat(DeleteCustomPlatRequestDTO dto);

        /**
         * Serves both binding and unbinding; a request with an empty link url counts as an unbind.
         */
        void bindAccount(BindAccountRequestDTO dto);
    }

    /**
     * Actions the view calls; deletes take only an id, which the presenter wraps in the matching
     * request DTO.
     */
    interface SocialInfoActionContract {
        // 重新加载，showLoad 表示是否显示加载框
        void reloadSocialInfo(boolean showLoad);

        // 绑定品牌
        void bindBrand(BindBrandRequestDTO dto);

        // 删除品牌
        void deleteBrand(int id);

        // 删除自定义平台
        void deletePlatform(int id);

        // 添加自定义平台
        void addCustomPlat(AddCustomPlatRequestDTO dto);

        // 绑定账号
        void bindAccount(BindAccountRequestDTO dto);
    }
}
