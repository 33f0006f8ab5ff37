/*
 * A popup that lists a user's contact channels: Weibo, WeChat, Taobao, Youku, Bilibili, Instagram,
 * YouTube and a private-message entry. The constructor binds the views. initView then derives one
 * availability flag per channel, plus isSelf, from userInfo and sets each icon to its coloured or
 * grey image. onClick reads those flags, opens, copies or messages when a channel is available,
 * and otherwise calls showNoContactTip. Until initView runs, the flags keep their defaults: every
 * channel unavailable and isSelf true.
 */
package com.beldador.nothing.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.fragment.PersonCenterDialogFragment;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.util.APPUtil;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.widget.BasePopupWindow;
import com.beldador.nothing.widget.ConfirmDialog;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 联系方式
 */
public class ContactPopupWindow extends BasePopupWindow implements View.OnClickListener {

    LinearLayout itemWeibo;
    LinearLayout itemWeixin;
    LinearLayout itemTaobao;
    LinearLayout itemMessage;
    ImageView weiboIcon;
    ImageView weixinIcon;
    ImageView taobaoIcon;
    TextView tvCancel;

    /**
     * When null, initView and onClick both return at once, so taps neither act nor close the
     * popup.
     */
    GetUserInfoResponseDTO userInfo;

    // 联系方式按钮
    LinearLayout itemYouku;
    LinearLayout itemBilibili;
    LinearLayout itemInstagram;
    LinearLayout itemYoutube;
    ImageView youkuIcon;
    ImageView bilibiliIcon;
    ImageView instagramIcon;
    ImageView youtubeIcon;

    boolean hasWeibo = false;
    boolean hasTaobao = false;
    boolean hasWeixin = false;
    /**
     * Defaults to true, so before initView runs the message entry behaves as on the user's own
     * profile.
     */
    boolean isSelf = true;

    // 更多联系方式
    boolean hasYouku = false;
    boolean hasBilibili = false;
    boolean hasInstagram = false;
    boolean hasYoutube = false;

    private Activity activity;

    PersonCenterDialogFragment fragment;

    /**
     * The fragment's activity is used to build the base popup and for most actions, while the
     * separate activity argument is used only to open the Youku, Bilibili, Instagram and YouTube
     * links.
     */
    public ContactPopupWindow(PersonCenterDialogFragment fragment, GetUserInfoResponseDTO userInfo, Activity activity) {
        super(fragment.getActivity(), R.layout.item_contact_popupwindow);
        this.userInfo = userInfo;
        this.activity = activity;
        this.fragment = fragment;
        bindViews();
    }

    /**
     * View ids pair by number: items and icons 1 to 3 are Weibo, WeChat and Taobao, 4 is the
     * message entry, and 5 to 8 are Youku, Bilibili, Instagram and YouTube.
     */
    private void bindViews() {
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        weiboIcon = (ImageView) contentView.findViewById(R.id.iv_1);
        weixinIcon = (ImageView) contentView.findViewById(R.id.iv_2);
        taobaoIcon = (ImageView) contentView.findViewById(R.id.iv_3);

        itemWeibo = (LinearLayout) contentView.findViewById(R.id.ll_item_1);
        itemWeibo.setOnClickListener(this);
        itemWeixin = (LinearLayout) contentView.findViewById(R.id.ll_item_2);
        itemWeixin.setOnClickListener(this);
        itemTaobao = (LinearLayout) contentView.findViewById(R.id.ll_item_3);
        itemTaobao.setOnClickListener(this);
        itemMessage = (LinearLayout) contentView.findViewById(R.id.ll_item_4);
        itemMessage.setOnClickListener(this);

        // 更多联系方式
        itemYouku = (LinearLayout) contentView.findViewById(R.id.ll_item_5);
        itemYouku.setOnClickListener(this);
        itemBilibili = (LinearLayout) contentView.findViewById(R.id.ll_item_6);
        itemBilibili.setOnClickListener(this);
        itemInstagram = (LinearLayout) contentView.findViewById(R.id.ll_item_7);
        itemInstagram.setOnClickListener(this);
        itemYoutube = (LinearLayout) contentView.findViewById(R.id.ll_item_8);
        itemYoutube.setOnClickListener(this);
        youkuIcon = (ImageView) contentView.findViewById(R.id.iv_5);
        bilibiliIcon = (ImageView) contentView.findViewById(R.id.iv_6);
        instagramIcon = (ImageView) contentView.findViewById(R.id.iv_7);
        youtubeIcon = (ImageView) contentView.findViewById(R.id.iv_8);

    }

    @Override
    public void initView(View contentView, final PopupWindow popupWindow) {
        if (userInfo == null) {
            return;
        }
        // Weibo and Taobao must also pass StringUtils.isValidInfo, while the other channels only
        // need to be non-empty.
        hasWeibo = !StringUtils.isEmpty(userInfo.getWeiboInfo()) && StringUtils.isValidInfo(userInfo.getWeiboInfo());
        hasTaobao = !StringUtils.isEmpty(userInfo.getTaobaoInfo()) && StringUtils.isValidInfo(userInfo.getTaobaoInfo());
        hasWeixin = !StringUtils.isEmpty(userInfo.getWeixinInfo());
        hasInstagram = !StringUtils.isEmpty(userInfo.getInstagramInfo());
        hasBilibili = !StringUtils.isEmpty(userInfo.getBilibiliInfo());
        hasYoutube = !StringUtils.isEmpty(userInfo.getYoutubeInfo());
        hasYouku = !StringUtils.isEmpty(userInfo.getYoukuInfo());


        // Compares against the id stored under "sp_userid"; getId() must be non-null because
        // equals is called on it.
        isSelf = userInfo.getId().equals(AppPreferences.getInstance(getActivity()).getString("sp_userid"));

        // Each channel's icon uses the coloured drawable when it has a value and the grey one when
        // it does not.
        if (hasWeibo) {
            weiboIcon.setImageResource(R.drawable.weibo_btn);
        } else {
            weiboIcon.setImageResource(R.drawable.weibo_g);
        }

        if (hasWeixin) {
            weixinIcon.setImageResource(R.drawable.wechat_btn);
        } else {
            weixinIcon.setImageResource(R.drawable.weixin_g);
        }

        if (hasTaobao) {
            taobaoIcon.setImageResource(R.drawable.taobao_btn);
        } else {
            taobaoIcon.setImageResource(R.drawable.taobao_g);
        }

        if (hasYouku) {
            youkuIcon.setImageResource(R.drawable.youku);
        } else {
            youkuIcon.setImageResource(R.drawable.youku_hui);
        }

        if (hasBilibili) {
            bilibiliIcon.setImageResource(R.drawable.bilibili);
        } else {
            bilibiliIcon.setImageResource(R.drawable.bilibili_hui);
        }

        if (hasInstagram) {
            instagramIcon.setImageResource(R.drawable.instagram);
        } else {
            instagramIcon.setImageResource(R.drawable.instagram_hui);
        }

        if (hasYoutube) {
            youtubeIcon.setImageResource(R.drawable.youtube);
        } else {
            youtubeIcon.setImageResource(R.drawable.youtube_hui);
        }



        // INVISIBLE rather than GONE keeps the slot's space, so the other items do not shift on
        // the user's own profile.
        if (isSelf) {
            itemMessage.setVisibility(View.INVISIBLE);
        } else {
            itemMessage.setVisibility(View.VISIBLE);
        }

        // The cancel button closes the popup passed in here, not the one from getPopupWindow().
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // This early return also skips the dismiss at the end, so the popup stays open.
        if (userInfo == null) {
            return;
        }
        switch (v.getId()) {
            // The tap event is logged for every Weibo tap, and a separate "_disable" event is
            // logged when no Weibo value is set.
            case R.id.ll_item_1:
                MobclickAgent.onEvent(getActivity(), "Profile_contact_wb");
                if (hasWeibo) {

                    StartActivityUtil.startByJson(getActivity(), userInfo.getWeiboInfo());
                } else {

                    MobclickAgent.onEvent(getActivity(), "Profile_contact_wb_disable");
                    showNoContactTip();
                }

                break;
            case R.id.ll_item_2:
                MobclickAgent.onEvent(getActivity(), "Profile_contact_wx");
                if (hasWeixin) {

                    // The WeChat ID is copied to the clipboard first, and the dialog confirms the
                    // copy. Its confirm button calls StartActivityUtil.requireLogin. The popup
                    // itself is dismissed straight after the dialog is shown.
                    StringUtils.copyText(getActivity(),userInfo.getWeixinInfo());
                    new ConfirmDialog().show(getActivity(), "已复制微信号："
                            + userInfo.getWeixinInfo() + "\n\n是否打开微信", "取消", "打开", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            StartActivityUtil.requireLogin(getActivity());
                        }
                    });

                } else {

                    MobclickAgent.onEvent(getActivity(), "Profile_contact_wx_disable");
                    showNoContactTip();
                }
                break;
            case R.id.ll_item_3:
                MobclickAgent.onEvent(getActivity(), "Profile_contact_taobao");
                if (hasTaobao) {

                    StartActivityUtil.openProductBoxDetail(getActivity(), userInfo.getTaobaoInfo());

                } else {

                    MobclickAgent.onEvent(getActivity(), "Profile_contact_taobao_disable");
                    showNoContactTip();
                }
                break;
            case R.id.ll_item_4:
                MobclickAgent.onEvent(getActivity(), "Profile_contact_sx");
                // On the user's own profile the message tap only logs the event, then falls
                // through to the dismiss.
                if (isSelf)
                    break;

                StartActivityUtil.openChat(getActivity(), userInfo.getId(), userInfo.getName());

                break;
            // Youku, Bilibili and Instagram log no analytics events and fall back to
            // showNoContactTip when empty.
            case R.id.ll_item_5:
                if (hasYouku) {
                    openYoukuLink();
                } else {
                    showNoContactTip();
                }
                break;
            case R.id.ll_item_6:
                if (hasBilibili) {
                    openBilibiliLink();
                } else {
                    showNoContactTip();
                }
                break;
            case R.id.ll_item_7:
                if (hasInstagram) {
                    openInstagramLink();
                } else {
                    showNoContactTip();
                }
                break;
            case R.id.ll_item_8:
                // An empty YouTube value shows no tip; the popup simply closes.
                if (hasYoutube) {
                    openYoutubeLink();
                }
                break;
            default:
                break;
        }
        // Reached for every id, including unknown ones, so any tap with userInfo set closes the
        // popup.
        getPopupWindow().dismiss();
    }

    private void openYoukuLink() {
        APPUtil.openLink(activity, userInfo.getYoukuInfo());
    }

    private void openBilibiliLink() {
        APPUtil.openLink(activity, userInfo.getBilibiliInfo());
    }

    private void openYoutubeLink() {
        APPUtil.openLink(activity, userInfo.getYoutubeInfo());
    }

    private void openInstagramLink() {
        APPUtil.openLink(activity, userInfo.getInstagramInfo());
    }

    /**
     * On the user's own profile, the confirm button opens the fragment's edit screen. On another
     * user's profile, it offers a private message instead.
     */
    public void showNoContactTip() {
        if (userInfo == null) {
            return;
        }
        if (isSelf) {
            new ConfirmDialog().show(getActivity(), "未填写此联系方式", "取消", "立即设置", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (fragment != null)
                        fragment.openEditData();
                }
            });
        } else {
            new ConfirmDialog().show(getActivity(), "该用户暂未填写此联系方式,\n\n可先通过私信与其联系", "取消",
                    "私信" + (userInfo.getGender() == 1 ? "他" : "她"), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            StartActivityUtil.openChat(getActivity(), userInfo.getId(), userInfo.getName());
                        }
                    });
        }
    }
}
