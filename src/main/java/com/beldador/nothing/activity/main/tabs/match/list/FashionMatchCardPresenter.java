/*
 * Presenter between FashionMatchCardFragment and FashionMatchCardModel. It turns view actions into
 * request DTOs for the model, and model callbacks into view updates. Every callback first hides
 * the loading dialog, which only the first loadCards shows. Subscriptions reported by the model
 * are collected through BasePresenter's addDisposable.
 */
package com.beldador.nothing.activity.main.tabs.match.list;

import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.FashionBloggerOperateRequestDTO;
import com.taltato.common.module.request.FashionBloggerRequestDTO;
import com.taltato.common.module.request.OperateNoticeRequestDTO;
import com.taltato.common.module.response.FashionBloggerResponseDTO;

import java.util.ArrayList;
import java.util.List;

public class FashionMatchCardPresenter extends BasePresenter<FashionMatchContract.FashionMatchView>
        implements FashionMatchContract.FashionMatchCallback, FashionMatchContract.FashionMatchActions {

    private FashionMatchContract.FashionMatchModel model;
    /**
     * True until the first loadCards call, so only the initial load shows the loading dialog.
     */
    private boolean isFirstLoad = true;

    protected FashionMatchCardPresenter(FashionMatchContract.FashionMatchView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The model keeps this presenter as the target of its callbacks.
        model = new FashionMatchCardModel(this);
    }

    @Override
    public void onMessage(String msg) {
        // 结束加载并显示错误信息
        view.hideLoading();
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void onListLoaded(FashionBloggerResponseDTO bloggerResponseDTO) {
        view.hideLoading();
        // A null response shows the message meaning "no data" and leaves the cards as they are.
        if (bloggerResponseDTO == null) {
            view.showMessage("暂无数据");
            return;
        }
        view.showItems(bloggerResponseDTO.getList());
    }

    @Override
    public void onOperateSuccess() {
        view.hideLoading();
        view.onOperateSuccess();
    }

    @Override
    public void onFollowSuccess() {
        view.hideLoading();
        view.expandFirstCard();
    }

    @Override
    public void onFeedbackSuccess() {
        view.hideLoading();
        view.onFeedbackDone();
    }

    @Override
    public void onFollowError(String error) {
        view.hideLoading();
        view.showFollowError(error);
    }

    @Override
    public void onUnfollowSuccess() {
        view.hideLoading();
        view.showFirstLikeState();
    }

    @Override
    public void onUnfollowError(String error) {
        view.hideLoading();
        view.showUnfollowError(error);
    }

    private static final int ACTION_PRAISE = 1;
    private static final int ACTION_FOLLOW = 2;
    private static final int ACTION_FEEDBACK = 0;

    /**
     * 加载卡片
     *
     * @param index 加载后追加的位置
     * @param items 已加载的卡片
     */
    @Override
    public void loadCards(final int index, List<FashionBloggerResponseDTO.FashionBloggerBean> items) {
        // The flag is cleared before any response arrives, so a retry after a failed first load
        // does not show the dialog again.
        if (isFirstLoad) {
            //表示当前处于正在加载状态
            view.showLoading();
            isFirstLoad = false;
        }
        FashionBloggerRequestDTO bloggerRequestDTO = new FashionBloggerRequestDTO();
        //请求加载个数
        bloggerRequestDTO.setTopN(12);
        // 排除从 index 到数据集结束的已加载卡片
        ArrayList<Integer> excludeItemIds = new ArrayList<>();
        // Example: with 5 loaded cards and index 2, the ids of cards 2, 3 and 4 are excluded. With
        // index 6 or null items the list stays empty, and only the limit of 12 cards applies.
        if (items != null && items.size() >= index) {
            for (int i = index; i < items.size(); i++) {
                FashionBloggerResponseDTO.FashionBloggerBean bean = items.get(i);
                excludeItemIds.add(bean.getItemId());
            }
        }
        bloggerRequestDTO.setExcludeItemIds(excludeItemIds);
        model.loadList(bloggerRequestDTO);
    }

    @Override
    public void praise(int id, int gesture) {
        FashionBloggerOperateRequestDTO operateRequestDTO = new FashionBloggerOperateRequestDTO();
        // actionType 1 marks praise, while feedback sends 0 to the same endpoint with its own
        // event code.
        operateRequestDTO.setActionType(1);
        operateRequestDTO.setItemId(id);
        operateRequestDTO.setGesture(gesture);
        operateRequestDTO.setEventCode("guessLike-praise");
        model.praise(operateRequestDTO);
    }

    @Override
    public void follow(String userId) {
        AttentionRequestDTO attentionRequestDTO = new AttentionRequestDTO();
        // Follow puts the target in byUserId and tags the event. Unfollow sets userId instead and
        // sends no event code.
        attentionRequestDTO.setByUserId(userId);
        attentionRequestDTO.setEventCode("guessLike-follow");
        model.follow(attentionRequestDTO);
    }

    @Override
    public void unfollow(String userId) {
        AttentionRequestDTO attentionRequestDTO = new AttentionRequestDTO();
        attentionRequestDTO.setUserId(userId);
        model.unfollow(attentionRequestDTO);
    }

    @Override
    public void feedback(int id, int gesture) {
        FashionBloggerOperateRequestDTO operateRequestDTO = new FashionBloggerOperateRequestDTO();
        operateRequestDTO.setActionType(0);
        operateRequestDTO.setItemId(id);
        operateRequestDTO.setEventCode("guessLike-feedback");
        operateRequestDTO.setGesture(gesture);
        model.feedback(operateRequestDTO);
    }

    @Override
    public void operateNotice(OperateNoticeRequestDTO requestDTO) {
        // Passed through unchanged; the fragment has already filled in the id and source.
        model.operateNotice(requestDTO);
    }
}
