/*
 * Screen where a user fills in a blogger profile: invite code, Weibo link, WeChat IDs, phone,
 * style tags, skills, hair, height and weight. initData reads the start type, works out blogger
 * status from the stored user type, sets up the style and skill grids (each fires its own load),
 * then asks the presenter for the saved profile. The presenter answers through the show*
 * callbacks. showBloggerDetail pre-fills the form, attaches text watchers and only then reveals
 * the form and the save text. Any edit, pick or grid tap enables the save text, and that enabled
 * state also makes back show a leave-without-saving prompt. submit validates the form and then
 * registers or updates. The success callbacks store the new user type, post an EventBus event and
 * show a dialog that returns RESULT_OK.
 */
package com.beldador.nothing.version2.beblogger.bloggerinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.response.GetSystemTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ActivityUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.beblogger.bloggerinfo.adapter.CommonItemAdapter;
import com.beldador.nothing.version2.beblogger.bloggerinfo.adapter.TagListAdapter;
import com.beldador.nothing.widget.BottomSpaceDecoration;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Hair;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.BloggerDetailRequestDTO;
import com.taltato.common.module.request.BloggerRegisterRequestDTO;
import com.taltato.common.module.response.BloggerDetailResponseDTO;
import com.taltato.common.module.response.GetSkillResponseDTO;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 完善资料
 */
public class WriteDatumActivity extends BaseMVPActivity<BloggerInfoContract.BloggerInfoView, BloggerInfoPresenterImpl>
        implements TextWatcher, RecyclerItemClickListener.OnItemClickListener, BloggerInfoContract.BloggerInfoView {

    public static final int MAX_LENGTH = 48;
    /**
     * Intent extra key read by readIntent. Without it, startType falls back to START_TYPE_DEFAULT.
     */
    public static final String EXTRA_START_TYPE = "start_type";
    public static final int START_TYPE_DEFAULT = 0;
    /**
     * In this mode a non-blogger gets the "完善资料" title and a hidden invite row. No invite code is
     * required or sent, and submit calls updateBlogger instead of registerBlogger.
     */
    public static final int START_TYPE_COMPLETE = 1;
    private int startType = START_TYPE_DEFAULT;


    /**
     * 更新用户身份通知
     */
    public static final String EVENT_UPDATE_IDENTIFY = "update_identify";

    public static final int REQUEST_CODE_BLOGGER = 20160;
    public static final int REQUEST_CODE_INVITE = 20161;
    public static final int REQUEST_CODE_UPDATE = 20163;


    /**
     * Starts without a type extra, so the screen runs in START_TYPE_DEFAULT.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WriteDatumActivity.class);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, WriteDatumActivity.class);
        intent.putExtra(EXTRA_START_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Also starts in the default type. The caller's result comes from the success dialog's confirm
     * button: RESULT_OK with an "invite" extra holding the entered invite code.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, WriteDatumActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public BloggerInfoPresenterImpl createPresenter() {
        return new BloggerInfoPresenterImpl(this);
    }

    /**
     * Its right text acts as the save button. Whether that text is clickable and enabled is also
     * the "unsaved changes" flag that handleBack checks.
     */
    private TitleBar actionBar;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_write_datum);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        // The save text starts grey (C4), disabled and GONE. showBloggerDetail makes it visible
        // and enableSave turns it on.
        actionBar = new TitleBar(this, R.id.action_bar_write_datum);
        actionBar.getRightLayout().setVisibility(View.VISIBLE);
        actionBar.getRightText().setText("保存");
        actionBar.getRightText().setTextColor(android.support.v4.content.ContextCompat.getColor(com.beldador.nothing.application.MyApplication.appContext, R.color.C4));
        actionBar.getRightText().setClickable(false);
        actionBar.getRightText().setEnabled(false);
        actionBar.getRightText().setVisibility(View.GONE);
    }

    // 发型
    private String hairId = "", hairName = "";
    /**
     * Height and weight are kept as the same decimal strings the pickers list, so indexOf can find
     * the current value's position.
     */
    private String height = "", weight = "";

    private String userId = "";
    /**
     * Set from the invite field on every submit, whether or not it is sent, and returned to the
     * caller in the "invite" extra.
     */
    private String inviteCode = "";

    /**
     * Built lazily on the first picker open.
     */
    private List<String> heightOptions = new ArrayList<>();
    private List<String> weightOptions = new ArrayList<>();
    /**
     * hairNames and hairIds are parallel lists: position i in both describes the same hair option
     * picked in the hair picker.
     */
    private List<String> hairNames = new ArrayList<>();
    private List<String> hairIds = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // readIntent must run before initUserType, because the non-blogger title depends on
        // startType. initUserType also needs actionBar and the bound banner view to exist already.
        readIntent();
        initUserType();
        initStyleList();
        initSkillList();
        requestBloggerDetail();
    }

    private void readIntent() {
        Intent intent = getIntent();
        startType = intent.getIntExtra(EXTRA_START_TYPE, START_TYPE_DEFAULT);
    }

    /**
     * True only when the stored "sp_user_type" parses to a value above 1. It decides title,
     * invite-row handling, validation and whether submit registers or updates.
     */
    private boolean isBlogger = false;

    /**
     * "sp_user_type" is stored as a string, as written by showUserInfo. For example "2" gives a
     * blogger titled "完善资料"; "1" gives a non-blogger titled by startType. An empty value leaves
     * isBlogger false and sets neither banner nor title. A non-numeric value makes Integer.valueOf
     * throw NumberFormatException.
     */
    private void initUserType() {
        if (!StringUtils.isEmpty(AppPreferences.getInstance(com.beldador.nothing.application.MyApplication.appContext).getString("sp_user_type"))) {
            if (Integer.valueOf(AppPreferences.getInstance(com.beldador.nothing.application.MyApplication.appContext).getString("sp_user_type")) > 1) {
                isBlogger = true;
                // 博主banner
                ImageLoaderHelper.displayResource(R.drawable.blogger_banner, ivWriteDatumBanner);
                actionBar.getTitleText().setText("完善资料");
            } else {
                isBlogger = false;
                // 博主banner
                ImageLoaderHelper.displayResource(R.drawable.blogger_banner, ivWriteDatumBanner);
                if (startType == START_TYPE_COMPLETE) {
                    actionBar.getTitleText().setText("完善资料");
                } else {
                    actionBar.getTitleText().setText("填写邀请码成为博主");
                }
            }
        }
    }

    private CommonItemAdapter skillAdapter;

    /**
     * Two-column skill grid. A tap on an item goes through RecyclerItemClickListener to
     * onItemClick, which only marks the form dirty; submit later reads the adapter's
     * getSelectedList.
     */
    private void initSkillList() {
        skillAdapter = new CommonItemAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        BottomSpaceDecoration decoration = new BottomSpaceDecoration(DensityUtil.dip2px(com.beldador.nothing.application.MyApplication.appContext, 0));
        recyclerviewSkill.setLayoutManager(layoutManager);
        recyclerviewSkill.addItemDecoration(decoration);
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(recyclerviewSkill, this, this, null);
        recyclerviewSkill.addOnItemTouchListener(itemClickListener);
        recyclerviewSkill.setAdapter(skillAdapter);
        // Nested scrolling is off so the grid scrolls with the outer ScrollView instead of on its
        // own.
        recyclerviewSkill.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerviewSkill.getItemAnimator()).setSupportsChangeAnimations(false);
        // The presenter fills this grid through showSkills.
        requestSkillList();
    }

    private TagListAdapter styleAdapter;

    /**
     * Three-column style grid, set up the same way as the skill grid.
     */
    private void initStyleList() {
        styleAdapter = new TagListAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        BottomSpaceDecoration decoration = new BottomSpaceDecoration(DensityUtil.dip2px(com.beldador.nothing.application.MyApplication.appContext, 0));
        recyclerviewStyle.setLayoutManager(layoutManager);
        recyclerviewStyle.addItemDecoration(decoration);
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(recyclerviewStyle, this, this, null);
        recyclerviewStyle.addOnItemTouchListener(itemClickListener);
        recyclerviewStyle.setAdapter(styleAdapter);
        recyclerviewStyle.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerviewStyle.getItemAnimator()).setSupportsChangeAnimations(false);
        // Despite the name, this loads system tags, and showSystemTags puts them in this style
        // grid. Hair options load separately, through loadHairs in showHairPicker.
        requestHairList();
    }


    @Override
    public void initListeners() {
        // Hides the soft keyboard as soon as the user drags the form. Returning false lets the
        // ScrollView still handle the touch and scroll.
        scrollviewContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        ActivityUtil.hideSoftKeyboard(WriteDatumActivity.this);

                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any text change marks the form dirty. The watchers are attached only after showBloggerDetail
     * pre-fills the fields, so that pre-fill does not enable save.
     */
    @Override
    public void afterTextChanged(Editable s) {
        enableSave();
    }

    @Override
    public void hideLoading() {
        loadingHelper.hide();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
    }

    @BindView(R.id.iv_write_datum_banner)
    ImageView ivWriteDatumBanner;

    @BindView(R.id.tv_write_datum_tip0)
    TextView tvWriteDatumTip0;

    @BindView(R.id.tv_write_datum_tip1)
    TextView tvWriteDatumTip1;

    @BindView(R.id.scrollview_content)
    ScrollView scrollviewContent;

    @BindView(R.id.et_invite_content)
    EditText etInviteContent;

    @BindView(R.id.rl_invite)
    RelativeLayout rlInvite;

    @BindView(R.id.et_weibo)
    EditText etWeibo;

    @BindView(R.id.tv_weibo_auto_get)
    TextView tvWeiboAutoGet;

    @BindView(R.id.rl_weibo)
    RelativeLayout rlWeibo;

    @BindView(R.id.et_weixin_personal_content)
    EditText etWeixinPersonalContent;

    @BindView(R.id.rl_weixin_personal)
    RelativeLayout rlWeixinPersonal;

    @BindView(R.id.et_weixin_official_content)
    EditText etWeixinOfficialContent;

    @BindView(R.id.rl_weixin_official)
    RelativeLayout rlWeixinOfficial;

    @BindView(R.id.et_phone_content)
    EditText etPhoneContent;

    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;

    @BindView(R.id.recyclerview_style)
    RecyclerView recyclerviewStyle;

    @BindView(R.id.recyclerview_skill)
    RecyclerView recyclerviewSkill;

    @BindView(R.id.tv_height_content)
    TextView tvHeightContent;

    @BindView(R.id.rl_height)
    RelativeLayout rlHeight;

    @BindView(R.id.tv_weight_content)
    TextView tvWeightContent;

    @BindView(R.id.rl_weight)
    RelativeLayout rlWeight;

    @BindView(R.id.tv_hair_content)
    TextView tvHairContent;

    @BindView(R.id.rl_hair)
    RelativeLayout rlHair;

    @OnClick({R.id.action_bar_back_bt, R.id.action_bar_right_part,
            R.id.rl_hair, R.id.rl_height, R.id.rl_weight, R.id.rl_write_datum_tip1, R.id.tv_weibo_auto_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back_bt:
                handleBack();
                break;
            case R.id.action_bar_right_part:
                submit();
                break;
            case R.id.rl_hair:
                showHairPicker();
                break;
            case R.id.rl_height:
                showHeightPicker();
                break;
            case R.id.rl_weight:
                showWeightPicker();
                break;
            // Opens the growth-system page from ServerConfig in a web view.
            case R.id.rl_write_datum_tip1:
                StartActivityUtil.openWebView(this, ServerConfig.growthSystemUrl);
                break;
            case R.id.tv_weibo_auto_get:
                fetchWeiboUserInfo();
                break;
        }
    }

    /**
     * Any tap in either grid enables save, even one that leaves the selection as it was.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position, RecyclerView.ViewHolder holder) {
        enableSave();
    }

    /**
     * Height options are "50" to "250", 201 entries. For example height "170" gives heightIndex
     * 120. An empty or out-of-range height gives -1. The index is computed only when the list is
     * first built; after that only picks update it. The picker is built once and reused.
     */
    public void showHeightPicker() {

        if (heightOptions.size() == 0) {
            for (int i = 50; i <= 250; i++) {
                heightOptions.add("" + i);
            }
            heightIndex = heightOptions.indexOf(height);
        }

        if (heightPicker == null) {
            heightPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The picked row becomes the stored height, the shown text and the new
                    // starting position, so reopening the picker starts there.
                    heightIndex = options1;
                    height = heightOptions.get(heightIndex);
                    tvHeightContent.setText(height);
                    enableSave();
                }
            }).setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15))
                    .setTitleText("选择身高").setLabels("cm", "", "").isDialog(true).build();
        }
        heightPicker.setSelectOptions(heightIndex);
        heightPicker.setPicker(heightOptions);
        heightPicker.show();
    }

    /**
     * Weight options are "25" to "175", 151 entries. For example weight "60" gives weightIndex 35;
     * an empty or unlisted weight gives -1.
     */
    public void showWeightPicker() {

        if (weightOptions.size() == 0) {
            for (int i = 25; i <= 175; i++) {
                weightOptions.add("" + i);
            }
            weightIndex = weightOptions.indexOf(weight);
        }

        if (weightPicker == null) {
            weightPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    weightIndex = options1;
                    weight = weightOptions.get(weightIndex);
                    tvWeightContent.setText(weight);
                    enableSave();
                }
            }).setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15))
                    .setTitleText("选择体重").setLabels("kg", "", "").isDialog(true).build();
        }
        weightPicker.setSelectOptions(weightIndex);
        weightPicker.setPicker(weightOptions);
        weightPicker.show();
    }


    /**
     * Hair options arrive on demand. While hairNames is empty, loadHairs is requested and
     * showHairs later sets the selection and shows the picker with data. Otherwise the picker
     * opens at hairIndex.
     */
    public void showHairPicker() {

        if (hairPicker == null) {
            hairPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Drops picks that fall outside the current list, for example one made while
                    // hairNames was still empty.
                    if (options1 < 0 || options1 >= hairNames.size()) {
                        return;
                    }
                    hairIndex = options1;
                    hairName = hairNames.get(hairIndex);
                    // Reads the ID at the same position as the name, so it depends on hairIds
                    // being in step with hairNames.
                    hairId = hairIds.get(hairIndex);
                    tvHairContent.setText(hairName);
                    enableSave();
                }
            }).setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15))
                    .setTitleText("选择发型").isDialog(true).build();
        }
        hairPicker.setPicker(hairNames);
        if (hairNames.size() == 0) {
            presenter.loadHairs(new BaseRequestDTO());
            hairPicker.dismiss();
        } else {
            hairPicker.setSelectOptions(hairIndex);
        }
        hairPicker.show();
    }

    /**
     * All three start at 0. heightIndex and weightIndex are reset from the stored value on first
     * picker build; hairIndex is reset in showHairs.
     */
    private int hairIndex, heightIndex, weightIndex;

    private OptionsPickerView hairPicker, heightPicker, weightPicker;

    /**
     * Colors the save text C8 and enables it. Nothing in this class disables it again, so from
     * then on back asks for confirmation.
     */
    private void enableSave() {
        actionBar.getRightText().setTextColor(getResources().getColor(R.color.C8));
        actionBar.getRightText().setClickable(true);
        actionBar.getRightText().setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to UMShareAPI so the Weibo authorization started in fetchWeiboUserInfo
        // can reach its UMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance tied to this activity and hides any loading indicator
        // still showing.
        UMShareAPI.get(this).release();
        hideLoading();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and goes through the same unsaved-changes check as the
        // title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private CommonDialog exitDialog;

    /**
     * With unsaved changes, shows a confirm dialog whose "离开" button finishes without saving and
     * whose cancel button only closes it. The dialog is created on first use and reused. Without
     * changes, finishes at once.
     */
    private void handleBack() {
        if (actionBar.getRightText().isClickable() && actionBar.getRightText().isEnabled()) {
            if (exitDialog == null) {
                exitDialog = new CommonDialog(this);
                exitDialog.setContentText("资料尚未保存，确定要离开？");
                exitDialog.setCloseVisible(false);
                exitDialog.setCancelable(true);
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.setConfirmButton("离开", new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        exitDialog.dismiss();
                        WriteDatumActivity.this.finish();
                    }
                });
                exitDialog.setCancelButton("取消", new CommonDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        exitDialog.dismiss();
                    }
                });
            }
            exitDialog.show();
        } else {
            finish();
        }
    }

    public void requestBloggerDetail() {
        // The profile is looked up by the user ID stored under "sp_userid"; the presenter answers
        // through showBloggerDetail.
        userId = AppPreferences.getInstance(MyApplication.appContext)
                .getString("sp_userid");
        BloggerDetailRequestDTO dto = new BloggerDetailRequestDTO();
        dto.setId(userId);
        presenter.loadBloggerDetail(dto);
    }

    /**
     * Asks UMShareAPI for the Sina Weibo account info. On success the Weibo field gets a home-page
     * URL made by appending the returned "uid" to a fixed prefix, with the cursor at the end. A
     * null map clears the field and toasts a failure. Start, error and cancel do nothing.
     */
    public void fetchWeiboUserInfo() {
        ToastUtils.showMessage("正在获取...");
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    String weiboHome = "http://weibo.com/u/" + data.get("uid").toString();
                    // If the watchers are already attached, this setText also enables save.
                    etWeibo.setText(weiboHome);
                    // 光标定位到末尾
                    etWeibo.setSelection(weiboHome.length());
                } else {
                    etWeibo.setText("");
                    ToastUtils.showMessage("获取失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    public void requestHairList() {
        presenter.loadSystemTags(new BaseRequestDTO());
    }

    public void requestSkillList() {
        presenter.loadSkills(new BaseRequestDTO());
    }

    /**
     * Checks run in order and the first failure toasts and returns. The invite code is required
     * only for a non-blogger in the default start type. The Weibo link must be non-empty and pass
     * isUrl. Personal WeChat is required. The phone must be non-empty and pass isMobile. At least
     * one style and one skill must be selected. The official account, hair, height and weight are
     * optional.
     */
    private void submit() {
        if (isBlogger || startType != START_TYPE_DEFAULT) {
        } else {
            if (StringUtils.isEmpty(etInviteContent.getText().toString())) {
                ToastUtils.showMessage("请输入邀请码");
                return;
            }
        }
        if (StringUtils.isEmpty(etWeibo.getText().toString())) {
            ToastUtils.showMessage("请输入微博主页链接");
            return;
        }

        if (!StringUtils.isUrl(etWeibo.getText().toString())) {
            ToastUtils.showMessage("请输入有效的微博链接");
            return;
        }

        if (StringUtils.isEmpty(etWeixinPersonalContent.getText().toString())) {
            ToastUtils.showMessage("请输入微信号");
            return;
        }

        if (StringUtils.isEmpty(etPhoneContent.getText().toString())) {
            ToastUtils.showMessage("请输入手机号");
            return;
        }

        if (!StringUtils.isMobile(etPhoneContent.getText().toString())) {
            ToastUtils.showMessage("请输入有效的手机号");
            return;
        }

        if (styleAdapter.getSelectedList().size() == 0) {
            ToastUtils.showMessage("擅长风格栏至少选一项");
            return;
        }

        if (skillAdapter.getSelectedList().size() == 0) {
            ToastUtils.showMessage("擅长领域栏至少选一项");
            return;
        }
        BloggerRegisterRequestDTO dto = new BloggerRegisterRequestDTO();
        inviteCode = etInviteContent.getText().toString();
        // The invite code goes into the request only for a non-blogger in the default start type,
        // the same case where it was required above.
        if (startType == START_TYPE_COMPLETE) {
        } else {
            if (isBlogger) {
            } else {
                dto.setInviteCode(etInviteContent.getText().toString());
            }
        }
        dto.setUserWeibo(etWeibo.getText().toString());
        dto.setUserWeixin(etWeixinPersonalContent.getText().toString());
        dto.setUserPhone(etPhoneContent.getText().toString());
        dto.setUserOfficialAccount(etWeixinOfficialContent.getText().toString());
        dto.setTags(styleAdapter.getSelectedList());
        dto.setSkills(skillAdapter.getSelectedList());
        // hairId stays "" if no hair was loaded or picked. Height and weight come from the
        // TextViews, so they hold whatever those views show when nothing was picked.
        dto.setHair(hairId);
        dto.setHeight(tvHeightContent.getText().toString());
        dto.setWeight(tvWeightContent.getText().toString());
        // Bloggers and the complete start type update the profile; only a non-blogger in the
        // default start type registers. The presenter then reports back through showUserInfo or
        // showUserInfoUpdated, which both show the success dialog.
        if (isBlogger) {
            presenter.updateBlogger(dto);
        } else {
            if (startType == START_TYPE_COMPLETE) {
                presenter.updateBlogger(dto);
            } else {
                presenter.registerBlogger(dto);
            }
        }
    }

    /**
     * Rebuilds the option lists and restores the selection by matching the stored hairName; with
     * no match hairIndex becomes -1. It uses hairPicker directly, so it relies on showHairPicker
     * having built the picker, as that method is where loadHairs is requested.
     */
    @Override
    public void showHairs(List<Hair> beans) {
        hairNames.clear();
        for (Hair bean : beans) {
            hairNames.add(bean.getName());
            hairIds.add(bean.getId());
        }
        hairIndex = hairNames.indexOf(hairName);
        hairPicker.setSelectOptions(hairIndex);
        hairPicker.show();
    }

    @Override
    public void showBloggerDetail(BloggerDetailResponseDTO dto) {
        // For a blogger, an existing invite code is shown read-only: it is not focusable, and a
        // tap only toasts that it cannot be changed. With no code the row is hidden. For a
        // non-blogger, the row is shown only in the default start type, where submit requires the
        // code.
        if (isBlogger) {
            if (!StringUtils.isEmpty(dto.getInviteCode())) {
                etInviteContent.setText(dto.getInviteCode());
                etInviteContent.setFocusable(false);
                rlInvite.setVisibility(View.VISIBLE);
                etInviteContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showMessage("邀请码不可更改");
                    }
                });
            } else {
                rlInvite.setVisibility(View.GONE);
            }
        } else {
            if (startType == START_TYPE_COMPLETE) {
                rlInvite.setVisibility(View.GONE);
            } else {
                rlInvite.setVisibility(View.VISIBLE);
            }
        }

        // Only non-empty server values overwrite fields, so missing values leave the layout's
        // initial content in place.
        if (!StringUtils.isEmpty(dto.getUserWeibo())) {
            etWeibo.setText(dto.getUserWeibo());
        }
        if (!StringUtils.isEmpty(dto.getUserWeixin())) {
            etWeixinPersonalContent.setText(dto.getUserWeixin());
        }
        if (!StringUtils.isEmpty(dto.getUserPhone())) {
            etPhoneContent.setText(dto.getUserPhone());
        }
        if (!StringUtils.isEmpty(dto.getUserOfficialAccount())) {
            etWeixinOfficialContent.setText(dto.getUserOfficialAccount());
        }

        // hairId and hairName are seeded here so submit sends the saved hair and showHairs can
        // find its position again.
        if (dto.getHair() != null) {
            hairId = dto.getHair().getId();
            hairName = dto.getHair().getName();
            tvHairContent.setText(dto.getHair().getName());
        }
        if (!StringUtils.isEmpty(dto.getHeight())) {
            height = dto.getHeight();
            tvHeightContent.setText(height);
        }
        if (!StringUtils.isEmpty(dto.getWeight())) {
            weight = dto.getWeight();
            tvWeightContent.setText(weight);
        }
        if (dto.getTags() != null) {
            styleAdapter.selectAll(dto.getTags());
        }
        if (dto.getSkills() != null) {
            skillAdapter.selectAll(dto.getSkills());
        }
        // Attached only after pre-fill, so the setText calls above do not enable save.
        etInviteContent.addTextChangedListener(this);
        etWeibo.addTextChangedListener(this);
        etWeixinPersonalContent.addTextChangedListener(this);
        etPhoneContent.addTextChangedListener(this);
        etWeixinOfficialContent.addTextChangedListener(this);

        // The form and save text appear only once the profile has loaded, so submit cannot run on
        // an empty, unprimed form.
        scrollviewContent.setVisibility(View.VISIBLE);
        actionBar.getRightText().setVisibility(View.VISIBLE);
    }

    @Override
    public void showSystemTags(GetSystemTagListResponseDTO dto) {
        styleAdapter.setItems(dto.getList());
    }

    @Override
    public void showSkills(GetSkillResponseDTO dto) {
        skillAdapter.setItems(dto.getList());
    }

    @Override
    public void showUserInfo(GetUserInfoResponseDTO dto) {
        // Stores the returned type as a string in the same key initUserType parses. The posted
        // EVENT_UPDATE_IDENTIFY string lets EventBus subscribers refresh the user's identity.
        AppPreferences.getInstance(com.beldador.nothing.application.MyApplication.appContext).putString("sp_user_type", dto.getType() + "");
        EventBus.getDefault().post(EVENT_UPDATE_IDENTIFY);
        showSaveSuccessDialog();
    }

    @Override
    public void showUserInfoUpdated(GetUserInfoResponseDTO dto) {
        // Does the same as showUserInfo: store the type, post the event and show the success
        // dialog.
        AppPreferences.getInstance(com.beldador.nothing.application.MyApplication.appContext).putString("sp_user_type", dto.getType() + "");
        EventBus.getDefault().post(EVENT_UPDATE_IDENTIFY);
        showSaveSuccessDialog();
    }

    private CommonDialog successDialog;

    /**
     * A new dialog each time. It cannot be cancelled by back or an outside touch, so only "确定"
     * closes it. That button sets RESULT_OK on the launching intent, adds the "invite" extra and
     * finishes the screen.
     */
    private void showSaveSuccessDialog() {
        successDialog = new CommonDialog(this);
        successDialog.setContentText("保存成功，如需修改\n可到「设置-编辑博主专业信息」中修改专业资料");
        successDialog.setCloseVisible(false);
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setConfirmButton("确定", new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = getIntent();
                intent.putExtra("invite", inviteCode);
                setResult(RESULT_OK, intent);
                successDialog.dismiss();
                finish();
            }
        });
        successDialog.show();
    }


}
