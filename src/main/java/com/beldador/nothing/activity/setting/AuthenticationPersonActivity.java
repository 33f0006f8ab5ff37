/*
 * Runs the personal certification application screen: a banner sized to the screen width, the
 * user's current application status from the server, and a form with a title, contact fields and
 * pictures. initData fires two independent requests, one for the user's auth record (authInfo) and
 * one for the list of title types (titleTypes). Both reply handlers call showTitleLabel, which
 * does nothing until both have arrived, so the order of replies does not matter. The title picker
 * writes selectedTitleIndex, which submitAuth maps back into titleTypes. On a successful
 * submission the screen finishes and posts BACK_FLAG, so AuthenticationRequestActivity closes too.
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
import android.widget.RelativeLayout;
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
import com.beldador.nothing.widget.OnWheelChangedListener;
import com.beldador.nothing.widget.PicsShowLinearLayout;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.WheelPickerDialog;
import com.beldador.nothing.widget.WheelView;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AuthenticationPersonActivity extends BaseActivity implements View.OnClickListener {

    TitleBar titleBar;

    ImageView headImage;
    PicsShowLinearLayout picsLayout;
    ScrollView scrollView;

    RelativeLayout authTitleLayout;
    TextView personAuthButton;
    TextView authTitleText;
    TextView authStatusText;
    LinearLayout authOrderLayout;

    EditText contactEdit;
    EditText weiboEdit;
    EditText weixinEdit;

    /**
     * Set by the second request in initData and null until it answers; showTitlePicker tells the
     * user to wait while it is null.
     */
    FindUserTitleAuthTypeResponseDTO titleTypes;
    /**
     * Set by the first request in initData; showTitleLabel needs it together with titleTypes.
     */
    GetUserTitleAuthResDTO authInfo;

    /**
     * Banner height in pixels, computed in initView; the title bar's right button scrolls the form
     * to this offset.
     */
    int imageHeight = 0;
    /**
     * Index into titleTypes.list chosen in the picker; -1 means no choice yet, and submitAuth
     * refuses to submit.
     */
    int selectedTitleIndex = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication_person);

        headImage = (ImageView) findViewById(R.id.iv_head);
        picsLayout = (PicsShowLinearLayout) findViewById(R.id.ll_pics);
        scrollView = (ScrollView) findViewById(R.id.sv_scroll);

        authTitleLayout = (RelativeLayout) findViewById(R.id.rl_auth_title);
        authTitleLayout.setOnClickListener(this);
        personAuthButton = (TextView) findViewById(R.id.tv_authentication_person);
        personAuthButton.setOnClickListener(this);

        authTitleText = (TextView) findViewById(R.id.tv_auth_title);
        authStatusText = (TextView) findViewById(R.id.tv_auth_status);
        authOrderLayout = (LinearLayout) findViewById(R.id.ll_auth_order);

        contactEdit = (EditText) findViewById(R.id.et_contact);
        weiboEdit = (EditText) findViewById(R.id.et_weibo);
        weixinEdit = (EditText) findViewById(R.id.et_weixin);

        titleBar = new TitleBar(activity, R.id.action_bar);
        initTitleBar();

        // The height is the screen width times a fixed factor, and the image spans the full width
        // at that height.
        imageHeight = (int) (DensityUtil.getScreenWidth(this) * 9.106667F);
        ViewGroup.LayoutParams params = headImage.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(this);
        params.height = imageHeight;
        headImage.setLayoutParams(params);
        ImageLoaderHelper.displayOriginal("https://img.example/auth_banner.jpg", headImage);

        // The picture strip is handed this activity; activity results and permission replies are
        // forwarded to it further down.
        picsLayout.setActivity(this);
    }

    @Override
    protected void initData() {
        // 获取基本证书信息
        HttpHelper.request(this, ServerConfig.userTitleAuthUrl, new RequestBaseDTO(), new HttpHelper.ResponseHandler<GetUserTitleAuthResDTO>() {

            @Override
            public void onSuccess(GetUserTitleAuthResDTO resDTO) {
                super.onSuccess(resDTO);

                // Stored before the UI branch so showTitleLabel can read it, whichever reply comes
                // last.
                authInfo = resDTO;
                // Status 1 shows the pending text and status 2 the success text, and both hide the
                // order form; any other status shows the form and hides the text.
                if (resDTO.status == 1) {
                    authStatusText.setVisibility(View.VISIBLE);
                    authOrderLayout.setVisibility(View.GONE);
                    authStatusText.setText("你的认证申请已提交成功，\n请耐心等待审核结果");
                    authStatusText.setTextColor(MyApplication.instance2.getResources().getColor(R.color.black));

                } else if (resDTO.status == 2) {
                    authStatusText.setVisibility(View.VISIBLE);
                    authOrderLayout.setVisibility(View.GONE);

                    // authType 2 gets a fixed brand message; any other type gets a generic label
                    // that showTitleLabel may replace with the matched title name.
                    if (resDTO.authType == 2) {
                        authStatusText.setText("恭喜您已成功认证为官方品牌！");
                    } else {
                        authStatusText.setText("恭喜您已成功认证为 『官方品牌』");
                    }

                    authStatusText.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C16));

                } else {
                    authStatusText.setVisibility(View.GONE);
                    authOrderLayout.setVisibility(View.VISIBLE);
                }

                // Called here and from the title-type reply; only the call that runs after both
                // replies have arrived changes anything.
                showTitleLabel();
            }
        });

        HttpHelper.request(this, ServerConfig.userTitleAuthTypeUrl, new RequestBaseDTO(), new HttpHelper.ResponseHandler<FindUserTitleAuthTypeResponseDTO>() {
            @Override
            public void onSuccess(FindUserTitleAuthTypeResponseDTO resDTO) {
                super.onSuccess(resDTO);
                titleTypes = resDTO;

                showTitleLabel();
            }
        });
    }

    /**
     * Replaces the success text with the approved title's label: for example, userTitle 3 matching
     * an item with value 3 and label "X" yields the text with "X" inside the brackets. Returns
     * early unless both replies are in and the record has status 2 with authType 1. Any exception
     * while walking the list, such as a null list, is swallowed, and the generic text stays.
     */
    private void showTitleLabel() {
        if (titleTypes == null || authInfo == null) {
            return;
        }
        if (authInfo.status != 2 || authInfo.authType != 1) {
            return;
        }

        try {
            for (FindUserTitleAuthTypeResponseDTO.Item item : titleTypes.list) {
                if (item.value == authInfo.userTitle) {
                    authStatusText.setText("恭喜您已成功认证为 『" + item.label + "』");
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Sends the title row to the picker and the submit button to submitAuth.
        switch (view.getId()) {

            case R.id.rl_auth_title:
                showTitlePicker();
                break;

            case R.id.tv_authentication_person:
                submitAuth();
                break;

            default:
                break;
        }
    }

    /**
     * Checks in order that a title is chosen, the contact field is filled, the weixin field is
     * filled and at least one picture exists; the first failure shows a toast and stops. The weibo
     * field is optional and is sent as typed, possibly empty.
     */
    private void submitAuth() {
        if (selectedTitleIndex == -1) {
            ToastUtils.showMessage("请选择认证的Title");
            return;
        }
        if (StringUtils.isEmpty(contactEdit.getText().toString())) {
            ToastUtils.showMessage("请填写您的手机号码");
            return;
        }
        if (StringUtils.isEmpty(weixinEdit.getText().toString())) {
            ToastUtils.showMessage("请填写您的微信");
            return;
        }
        if (picsLayout.getPics().size() <= 0) {
            ToastUtils.showMessage("至少添加一张图片");
            return;
        }

        SaveUserTitleAuthRequestDTO dto = new SaveUserTitleAuthRequestDTO(1);
        // The wheel index is mapped back to the title value, e.g. index 0 sends
        // titleTypes.list.get(0).value.
        dto.setUserTitle(titleTypes.list.get(selectedTitleIndex).value);
        dto.setContact(contactEdit.getText().toString());
        dto.setWeiboId(weiboEdit.getText().toString());
        dto.setWeixin(weixinEdit.getText().toString());

        final LoadingDialog dialog = LoadingDialog.createLoadingDialog(this, "正在提交");
        // The spinner cannot be dismissed by the user; onStart shows it and onFinish hides it.
        dialog.setCancelable(false);
        final AuthenticationSubmitTask task = new AuthenticationSubmitTask(this, picsLayout.getPics(), dto) {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onFinish(boolean success) {
                dialog.dismiss();
                // Here this is the task itself, passed on so the failure dialog can run it again.
                showSubmitResult(this, success);
            }
        };
        task.execute();
    }

    /**
     * Builds a one-button dialog whose text and action depend on success: success finishes this
     * screen and posts BACK_FLAG, and failure runs the same task again.
     */
    private void showSubmitResult(final AuthenticationSubmitTask task, final boolean success) {
        AlertDialog.Builder aleat = new AlertDialog.Builder(this)
                .setTitle(success ? "申请提交成功" : "申请提交失败了")
                .setMessage(success ? "审核结果会在3个工作日内通过消息中心通知，请注意查收！" : "您的申请未成功提交，是否要再试一次？")
                .setNegativeButton(success ? "好的" : "重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (success) {
                            finish();
                            // AuthenticationRequestActivity subscribes to this string and finishes
                            // on it, so the user goes back past both screens.
                            EventBus.getDefault().post(AuthenticationRequestActivity.BACK_FLAG);

                        } else {
                            task.execute();
                        }
                    }
                });

        aleat.create().show();
    }

    private void showTitlePicker() {
        // The picker cannot be built until the type list arrives, so the user is told the data is
        // still loading.
        if (null == titleTypes || titleTypes.list == null) {
            ToastUtils.showMessage("数据请求中");
            return;
        }

        // Labels are copied in list order, so a wheel position equals an index into
        // titleTypes.list.
        String[] items = new String[titleTypes.list.size()];
        for (int i = 0; i < titleTypes.list.size(); i++) {
            items[i] = titleTypes.list.get(i).label;
        }

        WheelPickerDialog dialog = new WheelPickerDialog(this, items, new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    // Each wheel movement updates the shown title and records the index; a bad
                    // index throws, is swallowed, and leaves the previous selection.
                    authTitleText.setText("" + titleTypes.list.get(newValue).label);
                    selectedTitleIndex = newValue;

                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (picsLayout != null) {
            picsLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (picsLayout != null) {
            picsLayout.onPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initTitleBar() {
        titleBar.getTitleView().setText("申请个人入驻认证");

        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthenticationPersonActivity.this.finish();
            }
        });

        // Hidden for users that MyApplication.isSpecialUser reports; for other users it scrolls
        // past the banner to the form.
        titleBar.getRightView().setVisibility(MyApplication.isSpecialUser() ? View.GONE : View.VISIBLE);
        titleBar.getRightView().setText("申请");
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.smoothScrollTo(0, imageHeight);
            }
        });
    }
}
