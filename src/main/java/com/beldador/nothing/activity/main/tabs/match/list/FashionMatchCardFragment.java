/*
 * Fragment that shows swipeable outfit cards and acts as the MVP view for
 * FashionMatchCardPresenter. initData wires up the card listener, the two-step tips overlay and
 * the notice bar, then asks the presenter for the first cards. Swipes and taps on cards come back
 * through cardSwitchListener and become presenter calls. The presenter answers through the
 * FashionMatchView methods, which update CardSlideLayout or the loading dialog, or show a toast.
 * The presenter field is cast to FashionMatchCardPresenter because createPresenter returns the
 * instance built by createCardPresenter.
 */
package com.beldador.nothing.activity.main.tabs.match.list;

import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.match.list.slide.CardSlideLayout;
import com.beldador.nothing.activity.main.tabs.match.recommend.RecommendPopup;
import com.beldador.nothing.activity.main.tabs.match.view.NoticeGroupLayout;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.base.BaseMVPFragment;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.taltato.common.module.request.OperateNoticeRequestDTO;
import com.taltato.common.module.response.FashionBloggerResponseDTO;
import com.taltato.common.module.response.NoticeResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.List;

public class FashionMatchCardFragment extends BaseMVPFragment implements
        View.OnClickListener, FashionMatchContract.FashionMatchView,
        NoticeGroupLayout.OperateListener {

    private CardSlideLayout cardSlideLayout;
    private ProgressDialogHelper loadingDialog;
    private RelativeLayout firstTipsLayout;
    private RelativeLayout secondTipsLayout;
    private NoticeGroupLayout noticeLayout;

    private int cardIndex;

    @Override
    public MvpContract.Presenter createPresenter() {
        return createCardPresenter();
    }

    public static FashionMatchCardFragment newInstance() {
        return new FashionMatchCardFragment();
    }

    @Override
    public void initViews(View v) {
        cardSlideLayout = v.findViewById(R.id.slide_layout);
        firstTipsLayout = v.findViewById(R.id.fragment_fashion_match_first_tips_layout);
        secondTipsLayout = v.findViewById(R.id.fragment_fashion_match_second_tips_layout);
        noticeLayout = v.findViewById(R.id.tab_main_notice_layout);
    }

    @Override
    public void initData() {
        bindCardListener();
        initTipsLayout();
        noticeLayout.setOperateListener(this);
        // The dialog must exist before loadCards runs, because the presenter's first load calls
        // showLoading straight away.
        loadingDialog = new ProgressDialogHelper(getContext());
        ((FashionMatchCardPresenter) presenter).loadCards(0, null);
    }

    private void initTipsLayout() {
        firstTipsLayout.setOnClickListener(this);
        secondTipsLayout.setOnClickListener(this);

        // The tips appear only until the flag is stored. It is stored only after the second tip is
        // dismissed, so leaving the screen after the first tip shows both tips again next time.
        AppPreferences appPreferences = AppPreferences.getInstance(getContext());
        boolean showTips = appPreferences.getBoolean("sp_key_show_card_tips");
        if (showTips) return;
        firstTipsLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_fashion_match;
    }


    public void showNotice(NoticeResponseDTO noticeResponseDTO) {
        // Ignores a null notice, and also calls made before initViews has found the notice layout.
        if (noticeResponseDTO == null || noticeLayout == null) return;
        noticeLayout.showNotice(noticeResponseDTO);
    }

    private void bindCardListener() {
        cardSlideLayout.setCardSwitchListener(cardSwitchListener);
    }

    public FashionMatchCardPresenter createCardPresenter() {
        return new FashionMatchCardPresenter(this);
    }


    @Override
    public void showLoading() {
        // The presenter requests this only on its first load, while every presenter callback calls
        // hideLoading.
        loadingDialog.showDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.cancelDialog();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showItems(List<FashionBloggerResponseDTO.FashionBloggerBean> items) {
        cardSlideLayout.setItems(items);
    }

    @Override
    public void expandFirstCard() {
        cardSlideLayout.expandFirstCard();
    }

    @Override
    public void showFollowError(String error) {
        ToastUtils.showMessage(error);
        // A failed follow collapses the first card that expandFirstCard opens on success.
        cardSlideLayout.collapseFirstCard();
    }

    @Override
    public void showFirstLikeState() {
        cardSlideLayout.showFirstDislikeState();
    }

    @Override
    public void showUnfollowError(String error) {
        ToastUtils.showMessage(error);
        // A failed unfollow puts the first card back into its followed state.
        cardSlideLayout.showFirstLikeState();
    }

    @Override
    public void onFeedbackDone() {

    }

    @Override
    public void onClick(View view) {
        // Tapping the first tip moves on to the second. Tapping the second tip hides it and
        // records that the tips were seen.
        switch (view.getId()) {
            case R.id.fragment_fashion_match_first_tips_layout:
                firstTipsLayout.setVisibility(View.GONE);
                secondTipsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.fragment_fashion_match_second_tips_layout:
                secondTipsLayout.setVisibility(View.GONE);
                AppPreferences.getInstance(getContext()).putBoolean("sp_key_show_card_tips", true);
                break;
        }
    }

    @Override
    public void onOperateSuccess() {

    }

    @Override
    public void onOperate(int id, int operateType, String actionUrl) {
        // 类型 2 的提醒带跳转地址
        if (operateType == 2 && !StringUtils.isEmpty(actionUrl)) StartActivityUtil.startByJson(getContext(), actionUrl);
        // Every notice operation is then reported with its id, and operateType is sent as the
        // source, whether or not a page was opened.
        OperateNoticeRequestDTO request = new OperateNoticeRequestDTO();
        request.setSource(operateType);
        request.setId(id);
        ((FashionMatchCardPresenter) presenter).operateNotice(request);
    }

    /**
     * Initialized with the fragment instance, so it already exists when initData hands it to the
     * card layout.
     */
    private CardSlideLayout.CardSwitchListener cardSwitchListener = new CardSlideLayout.CardSwitchListener() {
        // The layout's current index and loaded cards go to the presenter. The presenter excludes
        // the cards from index onward from the next request.
        @Override
        public void onCardsNeedMore(int index, List<FashionBloggerResponseDTO.FashionBloggerBean> beans) {
            ((FashionMatchCardPresenter) presenter).loadCards(index, beans);
        }

        @Override
        public void onCardStateChanged(int itemId,int actionType, int gesture) {
            // actionType 0 sends feedback and 1 sends praise, each with the swipe gesture; any
            // other value is ignored.
            switch (actionType) {
                case 0: // 反馈
                    ((FashionMatchCardPresenter) presenter).feedback(itemId,gesture);
                    break;
                case 1: // 赞
                    ((FashionMatchCardPresenter) presenter).praise(itemId,gesture);
                    break;
            }
        }

        @Override
        public void onCardSwiped(int direction) {

        }

        @Override
        public void onCardViewChanged(View cardView, int position) {

        }

        @Override
        public void onItemAction(String itemName, int action, int gesture) {
            // A new popup is built for each action and shown for the item name, action and
            // gesture.
            RecommendPopup popup = new RecommendPopup(getActivity());
            popup.showFor(itemName, action, gesture);
            popup.show();
        }

        @Override
        public void onItemShown(String name) {
            ((FashionMatchCardPresenter) presenter).follow(name);
        }

        @Override
        public void onItemLiked(String name) {
            ((FashionMatchCardPresenter) presenter).unfollow(name);
        }
    };

}
