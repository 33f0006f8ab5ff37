/*
 * Shows the screen where a user manages brands, social platform accounts and custom platforms,
 * laid out as three stacked vlayout sections in one RecyclerView. The activity is the view of an
 * MVP trio. Taps in the section adapters open dialogs, and each dialog submission becomes a
 * request DTO handed to SocialInfoPresenter. When a request succeeds, the presenter calls a show*
 * method here, which toasts and starts a silent reload that repopulates all three sections.
 * Deletes and unbinds share one confirmation dialog keyed by an action constant, and results from
 * the WeChat screens and the Umeng authorization come back through onActivityResult.
 */
package com.beldador.nothing.version2.info.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.info.add.platform.BrandAdapter;
import com.beldador.nothing.version2.info.add.platform.CustomPlatAdapter;
import com.beldador.nothing.version2.info.add.platform.SocialAccountAdapter;
import com.beldador.nothing.version2.info.dialog.AddBrandDialog;
import com.beldador.nothing.version2.info.dialog.CustomPlatDialog;
import com.beldador.nothing.version2.info.dialog.InsPlatDialog;
import com.beldador.nothing.version2.info.dialog.SocialPlatDialog;
import com.beldador.nothing.version2.info.dialog.WechatDialog;
import com.beldador.nothing.version2.info.wechat.FriendCircleInfoActivity;
import com.beldador.nothing.version2.info.wechat.page.PageAccountActivity;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.TipsDialog;
import com.taltato.common.module.bean.BrandBean;
import com.taltato.common.module.bean.CustomPlatBean;
import com.taltato.common.module.bean.SocialInfoBean;
import com.taltato.common.module.request.AddCustomPlatRequestDTO;
import com.taltato.common.module.request.BindAccountRequestDTO;
import com.taltato.common.module.request.BindBrandRequestDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public class AddSocialInfoActivity extends BaseMVPActivity implements View.OnClickListener,
        SocialAccountAdapter.SocialAccountListener,
        AddSocialInfoContract.SocialInfoViewContract {

    /**
     * Action codes passed to showConfirmDialog and switched on in its confirm listener; each one
     * picks which presenter call the confirmed id is sent to.
     */
    private static final int ACTION_DELETE_BRAND = 1;
    private static final int ACTION_DELETE_PLATFORM = 2;
    private static final int ACTION_UNBIND = 3;

    private TitleBar titleBar;
    private RecyclerView recyclerView;

    /**
     * Parent adapter for the three section adapters; sections render in the order they are added
     * in initData: brand, social account, custom platform.
     */
    private DelegateAdapter delegateAdapter;

    private BrandAdapter brandAdapter;
    private SocialAccountAdapter socialAdapter;
    private CustomPlatAdapter customPlatAdapter;

    /**
     * 页面返回结果时使用的请求码
     */
    public static final int REQUEST_CODE_ACCOUNT = 222;
    /**
     * Request code for FriendCircleInfoActivity; onActivityResult reloads only for this code and
     * REQUEST_CODE_ACCOUNT, and only on RESULT_OK.
     */
    public static final int REQUEST_CODE_FRIEND_CIRCLE= 333;

    @Override
    public MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Factory that createPresenter delegates to; every cast of presenter to SocialInfoPresenter in
     * this class relies on it returning that type.
     */
    public SocialInfoPresenter buildPresenter() {
        return new SocialInfoPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_socila_info);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_add_info_list);
        // TitleBar wraps the view with this id; the back button is made visible and the title is
        // set to a fixed string.
        titleBar = new TitleBar(this, R.id.activity_add_info_title_bar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("通告设置");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // VirtualLayoutManager combined with DelegateAdapter lets each child adapter bring its own
        // LayoutHelper while sharing one RecyclerView.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // The three adapters are created and added before the first load because the presenter's
        // show* callbacks write straight into them. The first load passes true so a loading
        // indicator shows; reloads after a change pass false.
        initBrandAdapter();
        initSocialAdapter();
        initCustomPlatAdapter();
        ((SocialInfoPresenter) presenter).reloadSocialInfo(true);
    }

    private void initBrandAdapter() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        brandAdapter = new BrandAdapter(this);
        // Brand row callbacks: removal goes through confirmation with ACTION_DELETE_BRAND, the add
        // button opens an empty brand dialog (null), and edit prefills the dialog with the tapped
        // brand.
        brandAdapter.setListener(new BrandAdapter.BrandListener() {
            @Override
            public void onRemove(int id) {
                showConfirmDialog("确定要删除当前品牌吗?", id, ACTION_DELETE_BRAND, null, null);
            }

            @Override
            public void onAddClick() {
                showBindBrandDialog(null);
            }

            @Override
            public void onEdit(BrandBean brand) {
                showBindBrandDialog(brand);
            }
        });
        brandAdapter.setLayoutHelper(linearLayoutHelper);
        delegateAdapter.addAdapter(brandAdapter);
    }

    private void initSocialAdapter() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // A 10dp top margin, converted to pixels, separates the social account section from the
        // brand section above it.
        linearLayoutHelper.setMargin(0, DisplayUtils.dpToPx(10.0F), 0, 0);
        socialAdapter = new SocialAccountAdapter(this);
        // The activity itself listens, so taps on account rows arrive in onAccountClick.
        socialAdapter.setListener(this);
        socialAdapter.setLayoutHelper(linearLayoutHelper);
        delegateAdapter.addAdapter(socialAdapter);
    }

    private void initCustomPlatAdapter() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        customPlatAdapter = new CustomPlatAdapter(this);
        // Same shape as the brand callbacks but with ACTION_DELETE_PLATFORM; a null platform opens
        // the dialog for a new entry, a non-null one edits it.
        customPlatAdapter.setListener(new CustomPlatAdapter.CustomPlatListener() {
            @Override
            public void onAddClick() {
                showBindPlatformDialog(null);
            }

            @Override
            public void onEdit(CustomPlatBean platform) {
                showBindPlatformDialog(platform);
            }

            @Override
            public void onRemove(int id) {
                showConfirmDialog("确定要删除当前平台吗? ", id, ACTION_DELETE_PLATFORM, null, null);
            }
        });
        customPlatAdapter.setLayoutHelper(linearLayoutHelper);
        delegateAdapter.addAdapter(customPlatAdapter);
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        // Hiding the loading indicator first means a failure reported through onMessage also ends
        // any indicator the presenter started for the request.
        hideLoading();
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showBrands(List<BrandBean> brands) {
        brandAdapter.setItems(brands);
    }

    @Override
    public void showSocialInfos(List<SocialInfoBean> socialInfos) {
        socialAdapter.setItems(socialInfos);
    }

    @Override
    public void showPlatforms(List<CustomPlatBean> platforms) {
        customPlatAdapter.setItems(platforms);
        // The presenter calls showBrands, showSocialInfos and showPlatforms in that order, so this
        // single DelegateAdapter refresh runs after the last section has its list and redraws all
        // three.
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBrandRemoved() {
        // Each success callback below toasts and reloads with showLoad false, so the fresh lists
        // come back through the show* methods without a new indicator.
        ToastUtils.showMessage("删除成功");
        // 重新调用加载数据的接口
        ((SocialInfoPresenter) presenter).reloadSocialInfo(false);
    }

    @Override
    public void showBrandAdded() {
        ToastUtils.showMessage("添加成功");
        ((SocialInfoPresenter) presenter).reloadSocialInfo(false);
    }

    @Override
    public void showPlatformAdded() {
        ToastUtils.showMessage("添加成功");
        ((SocialInfoPresenter) presenter).reloadSocialInfo(false);
    }

    @Override
    public void showPlatformRemoved() {
        // 删除自定义平台
        ToastUtils.showMessage("删除成功");
        ((SocialInfoPresenter) presenter).reloadSocialInfo(false);
    }

    @Override
    public void showAccountBound() {
        ToastUtils.showMessage("绑定成功");
        ((SocialInfoPresenter) presenter).reloadSocialInfo(false);
    }

    @Override
    public void showAccountUnbound() {
        // 解绑
        ToastUtils.showMessage("解绑成功");
        ((SocialInfoPresenter) presenter).reloadSocialInfo(false);
    }

    /**
     * Starts this screen from the given Context with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddSocialInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Fetches the Weibo user info through Umeng and, on success, binds it. id is the platform id,
     * sent as socialId. The nickname comes from the "name" entry, and the link is built from the
     * "uid" entry. Because the link is non-empty, the model reports a bind rather than an unbind.
     */
    private void bindWeibo(int id) {
        UMShareAPI.get(this).getPlatformInfo(AddSocialInfoActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                ToastUtils.showMessage("获取成功");

                // A null map means no user info arrived; only a toast is shown and no request is
                // sent.
                if (map != null) {
                    String weiboUrl = "http://weibo.com/u/" + map.get("uid").toString();
                    BindAccountRequestDTO dto = new BindAccountRequestDTO();
                    dto.setSocialId(id);
                    dto.setNickName(map.get("name"));
                    dto.setLinkUrl(weiboUrl);
                    ((SocialInfoPresenter) presenter).bindAccount(dto);
                } else {
                    ToastUtils.showMessage("获取微博信息失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // When Weibo authorization fails and the Weibo app is not installed, the install
                // prompt replaces the generic failure toast.
                if (share_media.equals(SHARE_MEDIA.SINA)) { //新浪授权失败时验证是否安装新浪
                    if (!UMShareAPI.get(AddSocialInfoActivity.this).isInstall(AddSocialInfoActivity.this, SHARE_MEDIA.SINA)) {
                        ToastUtils.showMessage("请先安装新浪");
                        return;
                    }
                }
                ToastUtils.showMessage("授权失败!");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showMessage("取消授权");
            }
        });
    }

    @Override
    public void onAccountClick(SocialInfoBean socialInfo) {
        // Routes by exact platform-name match. The WeChat Moments entry and the WeChat official
        // account entry open their own screens with result codes. Weibo toggles between a
        // confirmed unbind and Umeng binding, depending on isBind. The "ins" entry opens
        // InsPlatDialog, and every other name opens the generic account dialog.
        if (socialInfo == null) return;
        String platformName = socialInfo.getPlatformInfo().getPlatformName();
        if (StringUtils.isEqual(platformName, "微信朋友圈")) {
            // 微信朋友圈
            openFriendCircle(socialInfo);
        } else if (StringUtils.isEqual(platformName, "微信公众号")) {
            // 用于微信公众号
            PageAccountActivity.launch(this, socialInfo, REQUEST_CODE_ACCOUNT);
        } else if (StringUtils.isEqual(platformName, "微博")) {
            // 微博
            if (socialInfo.isBind()) {
                // Unbind passes the platform id with ACTION_UNBIND and no bind dialog to close,
                // since none is open on this path.
                showConfirmDialog("确定解绑微博吗? ", socialInfo.getPlatformInfo().getId(), ACTION_UNBIND, null, null);
            } else {
                bindWeibo(socialInfo.getPlatformInfo().getId());
            }
        } else if (StringUtils.isEqual(platformName, "ins")) {
            // ins
            showBindInsDialog(socialInfo);
        } else {
            // 其他平台
            showBindAccountDialog(socialInfo);
        }
    }

    private void showBindBrandDialog(BrandBean brand) {
        // A null brand opens the dialog for a new brand. The callback's id is copied only when
        // non-null, so a new brand's request carries no id. Name and price are checked by the
        // presenter, not here.
        AddBrandDialog addBrandDialog = new AddBrandDialog(this, brand);
        addBrandDialog.setListener(new AddBrandDialog.AddBrandCallback() {
            @Override
            public void submit(String name, String price, Integer id) {
                BindBrandRequestDTO dto = new BindBrandRequestDTO();
                dto.setName(name);
                dto.setPrice(price);
                if (id != null) {
                    dto.setId(id);
                }
                ((SocialInfoPresenter) presenter).bindBrand(dto);
            }
        });
        addBrandDialog.show();
    }

    private void showBindPlatformDialog(CustomPlatBean platform) {
        CustomPlatDialog customPlatDialog = new CustomPlatDialog(this, platform);
        customPlatDialog.setListener(new CustomPlatDialog.CustomPlatCallback() {

            @Override
            public void onConfirm(String name, String number, String link) {
                AddCustomPlatRequestDTO dto = new AddCustomPlatRequestDTO();
                dto.setNickName(number);
                dto.setPlatformName(name);
                dto.setLinkUrl(link);
                if (platform != null) {
                    dto.setId(platform.getId());
                }
                // 绑定
                ((SocialInfoPresenter) presenter).addCustomPlat(dto);
            }

            @Override
            public void onQuestionClick() {

            }
        });
        customPlatDialog.show();
    }

    private void showBindAccountDialog(SocialInfoBean socialInfo) {
        if (socialInfo == null) return;
        // Generic account dialog: confirm binds with the entered nickname and link, unbind asks
        // for confirmation, and help opens the platform's help URL in a web view.
        SocialPlatDialog socialPlatDialog = new SocialPlatDialog(this, socialInfo);
        socialPlatDialog.setListener(new SocialPlatDialog.SocialPlatCallback() {
            @Override
            public void onConfirm(String nickname, String linkUrl) {
                BindAccountRequestDTO dto = new BindAccountRequestDTO();
                dto.setNickName(nickname);
                dto.setLinkUrl(linkUrl);
                dto.setSocialId(socialInfo.getPlatformInfo().getId());
                ((SocialInfoPresenter) presenter).bindAccount(dto);
            }

            @Override
            public void onUnbind() {
                // This dialog is passed in the SocialPlatDialog slot, so confirming the unbind
                // also dismisses it; only the confirm path closes it.
                showConfirmDialog("确定要解绑当前平台吗? ", socialInfo.getPlatformInfo().getId(),
                        ACTION_UNBIND, socialPlatDialog, null);
            }

            @Override
            public void onHelp() {
                StartActivityUtil.openWebView(AddSocialInfoActivity.this,
                        socialInfo.getPlatformInfo().getHelpUrl());
            }
        });
        socialPlatDialog.show();
    }

    private void showBindInsDialog(SocialInfoBean socialInfo) {
        InsPlatDialog insPlatDialog = new InsPlatDialog(this, socialInfo);
        insPlatDialog.setListener(new InsPlatDialog.InsPlatCallback() {
            @Override
            public void onConfirm(String nickname, String linkUrl) {
                BindAccountRequestDTO dto = new BindAccountRequestDTO();
                dto.setNickName(nickname);
                dto.setLinkUrl(linkUrl);
                dto.setSocialId(socialInfo.getPlatformInfo().getId());
                ((SocialInfoPresenter) presenter).bindAccount(dto);
            }

            @Override
            public void onUnbind() {
                // Passed in the InsPlatDialog slot so confirming the unbind dismisses this dialog.
                showConfirmDialog("确定要解绑当前平台吗? ", socialInfo.getPlatformInfo().getId(),
                        ACTION_UNBIND, null, insPlatDialog);
            }

            @Override
            public void onLinkClick(String linkUrl) {
                StartActivityUtil.openWebView(AddSocialInfoActivity.this, linkUrl);
            }
        });
        insPlatDialog.show();
    }

    private void openFriendCircle(SocialInfoBean socialInfo) {
        // An unbound Moments entry first shows WechatDialog and launches FriendCircleInfoActivity
        // only on confirm; a bound entry launches it directly. Both paths pass the fan count,
        // link, platform id and bind state, and use REQUEST_CODE_FRIEND_CIRCLE so a successful
        // return triggers a reload.
        if (socialInfo != null && !socialInfo.isBind()) {
            // 弹框
            WechatDialog dialog = new WechatDialog(this, new WechatDialog.WechatCallback() {
                @Override
                public void onConfirm() {
                    FriendCircleInfoActivity.start(AddSocialInfoActivity.this, socialInfo.getFansNum(),
                            socialInfo.getLinkUrl(), socialInfo.getPlatformInfo().getId(),
                            socialInfo.isBind(), REQUEST_CODE_FRIEND_CIRCLE);
                }
            });
            dialog.show();
            return;
        }
        FriendCircleInfoActivity.start(this, socialInfo.getFansNum(),
                socialInfo.getLinkUrl(), socialInfo.getPlatformInfo().getId(),
                socialInfo.isBind(), REQUEST_CODE_FRIEND_CIRCLE);
    }


    /**
     * Shows a TipsDialog with only the message (the content area is hidden); nothing happens until
     * confirm. Brand and platform deletes pass the id to the presenter, which wraps it in a DTO.
     * Either dialog argument may be null, and each is dismissed only if given.
     */
    private void showConfirmDialog(String msg, int id, int action, SocialPlatDialog socialPlatDialog, InsPlatDialog insPlatDialog) {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTips(msg);
        tipsDialog.hideContent();
        tipsDialog.setListener(dialog -> {
            switch (action) {
                case ACTION_DELETE_BRAND:
                    ((SocialInfoPresenter) presenter).deleteBrand(id);
                    break;
                case ACTION_DELETE_PLATFORM:
                    ((SocialInfoPresenter) presenter).deletePlatform(id);
                    break;
                case ACTION_UNBIND:
                    if (socialPlatDialog != null) {
                        socialPlatDialog.dismiss();
                    }

                    if (insPlatDialog != null) {
                        insPlatDialog.dismiss();
                    }

                    // An unbind is sent as a bind request carrying only socialId. Example:
                    // confirming the unbind for platform id 7 sends socialId 7 with no nickname or
                    // link. SocialInfoModel.bindAccount sees the empty link and calls
                    // onAccountUnbound, which ends in showAccountUnbound and a reload.
                    BindAccountRequestDTO dto = new BindAccountRequestDTO();
                    dto.setSocialId(id);
                    ((SocialInfoPresenter) presenter).bindAccount(dto);
                    break;
                default:
                    break;
            }
        });
        tipsDialog.show();
    }

    // 处理返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to UMShareAPI lets the Umeng authorization started in bindWeibo deliver its
        // result to its UMAuthListener.
        super.onActivityResult(requestCode, resultCode, data);
        //授权回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the official account screen or the Moments screen triggers a
        // silent reload; other codes and cancelled results change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACCOUNT || requestCode == REQUEST_CODE_FRIEND_CIRCLE) {
                ((SocialInfoPresenter) presenter).reloadSocialInfo(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the Umeng share resources held for this activity are released.
        super.onDestroy();
        // 释放友盟分享资源
        UMShareAPI.get(this).release();
    }
}
