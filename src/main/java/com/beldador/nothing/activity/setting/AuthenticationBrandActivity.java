/*
 * Brand verification request screen. initView sizes a header picture from the screen width and
 * binds the form. initData asks the server for the user's current verification state and then
 * shows either a status message or the form. submit validates the form and hands the pictures and
 * fields to AuthenticationSubmitTask, and the task's result opens a dialog that either closes this
 * screen and posts an event, or runs the task again. Picture picking inside PicsShowLinearLayout
 * relies on this activity forwarding activity results and permission results to it.
 */
package com.beldador.nothing.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.setting.auth.AuthenticationSubmitTask;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.SaveUserTitleAuthRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindUserTitleAuthTypeResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserTitleAuthResDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.LoadingDialog;
import com.beldador.nothing.widget.PicsShowLinearLayout;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 品牌入驻认证
 */

public class AuthenticationBrandActivity extends BaseActivity implements View.OnClickListener {

    TitleBar titleBar;
    ImageView headImage; //顶部大图
    PicsShowLinearLayout picsLayout; //提交图片的容器
    ScrollView scrollView;
    TextView submitView; //申请按钮
    EditText brandNameEdit, brandUrlEdit; //品牌名称和链接
    TextView statusView; //认证状态，包括已经成功认证等
    LinearLayout authOrderLayout; //提交认证部分

    EditText contactEdit, weiboEdit, weixinEdit; //联系方式

    /**
     * Pixel height of the header picture, computed in initView; it is also the scroll target of
     * the title bar's right button.
     */
    int headHeight = 0; //头部图片高度

    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication_brand);

        headImage = (ImageView) findViewById(R.id.iv_head);
        picsLayout = (PicsShowLinearLayout) findViewById(R.id.ll_pics);
        scrollView = (ScrollView) findViewById(R.id.sv_scroll);
        submitView = (TextView) findViewById(R.id.tv_authentication_brand);
        submitView.setOnClickListener(this);
        brandNameEdit = (EditText) findViewById(R.id.et_brand_name);
        brandUrlEdit = (EditText) findViewById(R.id.et_brand_Url);
        statusView = (TextView) findViewById(R.id.tv_auth_status);
        authOrderLayout = (LinearLayout) findViewById(R.id.ll_auth_order);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        weiboEdit = (EditText) findViewById(R.id.et_weibo);
        weixinEdit = (EditText) findViewById(R.id.et_weixin);

        // Must be created before initTitleBar, which reads it.
        titleBar = new TitleBar(activity, R.id.action_bar);
        initTitleBar();

        // The height is the screen width times 7.592, truncated; a 1080 px wide screen gives (int)
        // 8199.36 = 8199 px.
        headHeight = (int) (DensityUtil
                .getScreenWidth(this) * 7.592F);

        // Uses the params the inflated layout already gave the image and overwrites both
        // dimensions with them.
        ViewGroup.LayoutParams params = headImage.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(this);
        params.height = headHeight;
        headImage.setLayoutParams(params);

        //显示标准图片
        ImageLoaderHelper.displayOriginal("https://img.cdn.example/rzppzstq.jpg", headImage);

        // The container gets this activity; results come back through onActivityResult and
        // onRequestPermissionsResult below, which forward to it.
        picsLayout.setActivity(this);
    }


    @Override
    protected void initData() {
        //初始化时就查询认证信息
        HttpHelper.request(this, ServerConfig.userTitleAuthUrl, new
                RequestBaseDTO(),
                new HttpHelper.ResponseHandler<GetUserTitleAuthResDTO>() {
                    @Override
                    public void onSuccess(GetUserTitleAuthResDTO data) {
                        super.onSuccess(data);
                        // Status 1 hides the form and shows a pending message in black, status 2
                        // hides it and shows an approved message, and any other value shows the
                        // form.
                        if (data.status == 1) {
                            //已提交需要审核
                            statusView.setVisibility(View.VISIBLE);
                            authOrderLayout.setVisibility(View.GONE);
                            statusView.setText("你的认证申请已提交成功，\n请耐心等待审核结果");
                            statusView.setTextColor(MyApplication.instance2
                                    .getResources().getColor(R.color
                                            .black));
                        } else if (data.status == 2) {
                            //审核通过
                            statusView.setVisibility(View.VISIBLE);
                            authOrderLayout.setVisibility(View.GONE);
                            // authType 2 keeps a fixed brand message; any other type first shows a
                            // default text that showAuthorizedTitle may then replace with a
                            // matching title label.
                            if (data.authType == 2) {
                                statusView.setText("恭喜您已成功认证为官方品牌！");
                            } else {
                                statusView.setText("恭喜您已成功认证为 『官方品牌』");
                                showAuthorizedTitle(data);
                            }
                            statusView.setTextColor(MyApplication.instance2
                                    .getResources().getColor(R.color
                                            .C16));
                        } else {
                            statusView.setVisibility(View.GONE);
                            authOrderLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Fetches the list of title labels and replaces the status text with the label whose value
     * equals the user's userTitle. It acts only when status is 2 and authType is 1. If the list
     * holds no match, or reading the list throws, the default text stays.
     */
    private void showAuthorizedTitle(final GetUserTitleAuthResDTO authInfo) {
        HttpHelper.request(this, ServerConfig.userTitleAuthTypeUrl, new RequestBaseDTO(), new HttpHelper
                .ResponseHandler<FindUserTitleAuthTypeResponseDTO>() {
            @Override
            public void onSuccess(FindUserTitleAuthTypeResponseDTO data) {
                super.onSuccess(data);
                if (data == null || authInfo == null) return;
                if (authInfo.status == 2 && authInfo.authType == 1) {
                    //显示身份
                    try {
                        for (FindUserTitleAuthTypeResponseDTO.Item item : data.list) {
                            if (item.value == authInfo.userTitle) {
                                statusView.setText("恭喜您已成功认证为 『" + item.label + "』");
                                // Stops at the first matching value, so later entries with the
                                // same value are ignored.
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_authentication_brand:
                submit();
                break;
        }
    }

    /**
     * 提交申请
     */
    private void submit() {
        // Checks run in order and return at the first failure, so only one toast is shown. Brand
        // name, a valid URL, contact and weixin are required, along with at least 3 pictures;
        // weibo is optional.
        if (StringUtils.isEmpty(brandNameEdit.getText().toString())) {
            ToastUtils.showMessage("请填写品牌名称");
            return;
        }
        if (!StringUtils.isUrl(brandUrlEdit.getText().toString())) {
            ToastUtils.showMessage("请输入有效的链接");
            return;
        }
        if (StringUtils.isEmpty(contactEdit.getText().toString())) {
            ToastUtils.showMessage("请填写您的手机号");
            return;
        }
        if (StringUtils.isEmpty(weixinEdit.getText().toString())) {
            ToastUtils.showMessage("请填写您的微信");
            return;
        }
        if (picsLayout.getPics().size() < 3) {
            ToastUtils.showMessage("至少上传3张图片");
            return;
        }
        final SaveUserTitleAuthRequestDTO requestDTO = new SaveUserTitleAuthRequestDTO(2);
        requestDTO.setBrandName(brandNameEdit.getText().toString());
        requestDTO.setBrandUrl(brandUrlEdit.getText().toString());
        requestDTO.setContact(contactEdit.getText().toString());
        requestDTO.setWeiboId(weiboEdit.getText().toString());
        requestDTO.setWeixin(weixinEdit.getText().toString());

        // Cannot be cancelled, so it stays up until onFinish dismisses it.
        final LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(this, "正在提交");
        loadingDialog.setCancelable(false);
        //提交
        new AuthenticationSubmitTask(this, picsLayout.getPics(), requestDTO) {

            // Hook run by AuthenticationSubmitTask when the work starts; onFinish below receives
            // the outcome.
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFinish(boolean isSuccess) {
                loadingDialog.dismiss();
                // Passes this task along so the retry button can run the same pictures and request
                // again.
                showResultDialog(this, isSuccess);
            }
        }.execute();
    }

    /**
     * Only a negative button is set, so the dialog has one button whose label and action follow
     * the success flag; on success it finishes this screen and posts a string event for any
     * subscriber on the default EventBus.
     */
    private void showResultDialog(final AuthenticationSubmitTask task, final boolean success) {
        //显示对话框，如果失败重新显示 默认返回
        new AlertDialog.Builder(this).setTitle(success ? "申请提交成功" : "申请提交失败了")
                .setMessage(success ? "审核结果会在3个工作日内通过消息中心通知，请注意查收！" : "您的申请未成功提交，是否要再试一次？")
                .setNegativeButton(success ? "好的" : "重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (success) {
                            //结束,默认点击好的，离开编辑
                            //点击完成按钮时，候选界面也要立即销毁
                            //跳转回候选界面 AuthenticationRequestActivity
                            finish();
                            EventBus.getDefault().post("AuthenticationRequestActivity_BACK_FLAG");
                        } else {
                            //重试
                            task.execute();
                        }
                    }
                }).create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against a null container if a result arrives before initView has bound it.
        if (picsLayout != null) {
            picsLayout.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (picsLayout != null) {
            picsLayout.onPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置标题栏样式
     */
    private void initTitleBar() {
        titleBar.getTitleView().setText("申请品牌入驻认证");
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightView().setText("申请");
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls down by the header picture's height so the content right below it moves
                // to the top.
                scrollView.smoothScrollTo(0, headHeight);
            }
        });
    }

}
