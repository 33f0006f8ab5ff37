package com.beldador.nothing.activity.main.tabs.match.list;

import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.FashionBloggerOperateRequestDTO;
import com.taltato.common.module.request.FashionBloggerRequestDTO;
import com.taltato.common.module.request.OperateNoticeRequestDTO;
import com.taltato.common.module.response.FashionBloggerResponseDTO;

import java.util.List;

/**
 * Four roles of the card screen. Actions are what the fragment asks of the presenter. View is what
 * the presenter shows. Callback is how the model reports request results. Model issues the
 * requests. FashionMatchCardPresenter implements both Actions and Callback, and
 * FashionMatchCardModel holds it as its callback. onMessage and onSubscribe, which the model also
 * calls, come from MessageListener. Every Callback result in the presenter calls hideLoading
 * before updating the view, because the first loadCards shows a dialog. follow and unfollow take a
 * String user id. praise and feedback take an int item id plus a gesture code.
 */
public interface FashionMatchContract {

    /*--------------------------------------Action区--------------------------------------*/

    interface FashionMatchActions {

        /**
         * 加载卡片
         *
         * @param index 加载后追加的位置
         * @param items 已加载的卡片 （可为空，如果传空，则只会加载自己定义的个数）
         */
        void loadCards(int index, List<FashionBloggerResponseDTO.FashionBloggerBean> items);

        /**
         * 反馈操作
         *
         * @param id      id
         * @param gesture 手势
         */
        void feedback(int id, int gesture);

        /**
         * 赞操作
         */
        void praise(int id, int gesture);

        /**
         * 关注
         *
         * @param userId 用户id
         */
        void follow(String userId);

        /**
         * 取消关注
         *
         * @param userId 用户id
         */
        void unfollow(String userId);

        /**
         * 反馈消息点击操作
         *
         * @param requestDTO 消息反馈点击请求
         */
        void operateNotice(OperateNoticeRequestDTO requestDTO);

    }


    /*--------------------------------------View区--------------------------------------*/

    interface FashionMatchView extends MvpContract.View2 {

        /**
         * 显示数据
         *
         * @param items 数据
         */
        void showItems(List<FashionBloggerResponseDTO.FashionBloggerBean> items);

        /**
         * 展开卡片第一个元素
         */
        void expandFirstCard();

        /**
         * 显示关注失败错误信息
         *
         * @param error 错误信息
         */
        void showFollowError(String error);

        /**
         * 显示操作第一个卡片喜欢状态
         */
        void showFirstLikeState();

        /**
         * 显示取消关注错误信息
         *
         * @param error 错误信息
         */
        void showUnfollowError(String error);

        /**
         * 加载完成反馈
         */
        void onFeedbackDone();

        /**
         * 提醒点击操作成功
         */
        void onOperateSuccess();
    }


    /*--------------------------------------Callback区--------------------------------------*/

    interface FashionMatchCallback extends MessageListener {

        /**
         * 加载数据
         *
         * @param bloggerResponseDTO 加载的数据
         */
        void onListLoaded(FashionBloggerResponseDTO bloggerResponseDTO);

        /**
         * 反馈成功
         */
        void onFeedbackSuccess();

        /**
         * 取消关注成功
         */
        void onUnfollowSuccess();

        /**
         * 取消关注错误信息
         *
         * @param error 错误信息
         */
        void onUnfollowError(String error);

        /**
         * 赞操作成功
         */
        void onOperateSuccess();

        /**
         * 关注错误信息
         *
         * @param error 错误信息
         */
        void onFollowError(String error);

        /**
         * 关注成功
         */
        void onFollowSuccess();
    }


    /*--------------------------------------Model区--------------------------------------*/

    interface FashionMatchModel {
        /**
         * 请求加载数据
         *
         * @param requestDTO 请求
         */
        void loadList(FashionBloggerRequestDTO requestDTO);

        /**
         * @param requestDTO 赞请求DTO
         */
        void praise(FashionBloggerOperateRequestDTO requestDTO);

        /**
         * @param requestDTO 反馈请求DTO
         */
        void feedback(FashionBloggerOperateRequestDTO requestDTO);

        /**
         * @param requestDTO 关注请求参数
         */
        void follow(AttentionRequestDTO requestDTO);

        /**
         * 取消关注请求参数
         *
         * @param requestDTO 取消关注请求参数
         */
        void unfollow(AttentionRequestDTO requestDTO);

        /**
         * @param requestDTO 提醒操作请求DTO
         */
        void operateNotice(OperateNoticeRequestDTO requestDTO);
    }
}
