/*
 * Edits three nearby settings: invisible mode, showing only bloggers, and which gender is shown.
 * On start, the stored values in AppPreferences are copied into the saved* fields and shown on the
 * two switches and the gender label. Each switch change or gender pick sends all three values to
 * setNearbyProperty, and a successful reply rewrites both the controls and the preferences. When
 * the screen closes, finish compares the controls with the values read at start, and returns
 * RESULT_OK with the current values as extras if any of them differs. Gender codes are 1 for male,
 * 2 for female and 3 for all. The label text is the only place the shown gender is read back from.
 */
package com.beldador.nothing.version2.near;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.PopupUtil;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.base.DisposableManager;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.CheckSwitchButton;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.NearSettingsRequestDTO;
import com.taltato.common.module.response.NearSettingResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 附近设置
 */
public class NearSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra keys. Invisible and blog carry 1 or 0; show carries the gender code parsed from
     * the label.
     */
    public static final String EXTRA_CHANGE_INVISIBLE = "intent_change_invisible";
    public static final String EXTRA_CHANGE_SHOW = "intent_change_show";
    public static final String EXTRA_CHANGE_BLOG = "intent_change_change_blog";
    private static final String TAG = "NearSettingsActivity";
    private TitleBar titleBar;

    /** 隐身开关 */
    private CheckSwitchButton hideSwitch;
    /** 只看博主 */
    private CheckSwitchButton seeBloggerSwitch;
    /** 显示 */
    private RelativeLayout showLayout;
    /** 隐身layout */
    private RelativeLayout hideLayout;
    /** 只看博主layout */
    private RelativeLayout showBlogLayout;

    private TextView showTipView;

    private DisposableManager disposablesPlaceholder;

    /**
     * Holds the subscriptions of save requests still in flight. It is created in initTitleBar and
     * disposed in onDestroy.
     */
    private CompositeDisposable disposables;
    /**
     * With a plain start, the change extras that finish sets are not delivered to anyone.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, NearSettingsActivity.class);
        context.startActivity(intent);
    }
    /**
     * The caller receives RESULT_OK with the change extras under this request code, but only when
     * a setting differs from its value at start.
     */
    public static void startForResult(Activity activity,int code){
        Intent intent = new Intent();
        intent.setClass(activity, NearSettingsActivity.class);
        activity.startActivityForResult(intent,code);
    }
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_near_setting);
    }

    @Override
    public void initViews() {
        hideSwitch = (CheckSwitchButton) findViewById(R.id.activity_near_setting_hide_btn);
        seeBloggerSwitch = (CheckSwitchButton) findViewById(R.id.activity_near_setting_see_blogger_btn);

        showLayout = (RelativeLayout) findViewById(R.id.activity_near_setting_show_layout);
        showTipView = (TextView) findViewById(R.id.activity_near_setting_show_tip);

        hideLayout = (RelativeLayout) findViewById(R.id.activity_near_setting_hide_layout);
        showBlogLayout = (RelativeLayout) findViewById(R.id.activity_near_setting_show_blog_layout);
    }

    /* 保存之前的设置项 */
    /** 隐身 */
    private int savedInvisible = -1;
    /** 只看博主 */
    private int savedOnlyShowBlog = -1;
    /** 显示谁 */
    private int savedShowGender = 3;

    /**
     * initTitleBar must come first because it also creates disposables, which saveSettings'
     * onSubscribe adds to.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        loadSettings();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.activity_near_setting_title_bar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("附近设置");
        disposables = new CompositeDisposable();
    }

    /**
     * A stored 1 turns a switch on, and any other value leaves it off. The switches are set here
     * before initListeners attaches their change listeners, so this setup does not trigger a save.
     */
    private void loadSettings() {
        savedInvisible = AppPreferences.getInstance(this).getInt("sp_key_invisible");
        savedOnlyShowBlog = AppPreferences.getInstance(this).getInt("sp_key_only_show_blog");
        savedShowGender = AppPreferences.getInstance(this).getInt("sp_key_show_gender");

        hideSwitch.setChecked(savedInvisible == 1);
        seeBloggerSwitch.setChecked(savedOnlyShowBlog == 1);
        showGenderText(savedShowGender);
    }

    /**
     * Codes 1 and 2 map to 男生 and 女生. Every other code, including 3 and -1, displays as 全部.
     */
    private void showGenderText(int genderInt) {
        if (genderInt == 1){
            showTipView.setText("男生");
        } else if (genderInt == 2){
            showTipView.setText("女生");
        } else {
            showTipView.setText("全部");
        }
    }

    /**
     * Inverse of showGenderText over its three labels; any other text gives -1. For example, a
     * saved code of 0 displays as 全部 and parses back as 3.
     */
    private int parseGender(String gender) {
        if (StringUtils.isEqual(gender,"男生")){
            return 1;
        } else if (StringUtils.isEqual(gender,"女生")){
            return 2;
        } else if (StringUtils.isEqual(gender,"全部")){
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Only the show layout gets a click listener. The two switches save on every checked change
     * instead.
     */
    @Override
    public void initListeners() {
        showLayout.setOnClickListener(this);
        hideSwitch.setOnCheckedChangeListener(hideCheckListener);
        seeBloggerSwitch.setOnCheckedChangeListener(blogCheckListener);
    }

    /**
     * The switch states are read when this is called, so a toggle that has just happened is
     * already included in the request.
     */
    private void saveSettings(int genderInt) {
        loadingHelper.show();
        NearSettingsRequestDTO requestDTO = new NearSettingsRequestDTO();
        requestDTO.setInvisible(hideSwitch.isChecked() ? 1 : 0);
        requestDTO.setOnlyShowBlogger(seeBloggerSwitch.isChecked() ? 1 : 0);
        requestDTO.setShowGender(genderInt);
        // The request's Disposable comes back through onSubscribe so that onDestroy can cancel it.
        HttpUtils.request(HttpUtils.getApiService().setNearbyProperty(requestDTO), new HttpUtils.ResponseCallback<NearSettingResponseDTO>() {
            @Override
            public void onSuccess(NearSettingResponseDTO data) {
                // A null reply leaves the controls and the preferences untouched.
                if (data == null) {
                    return;
                }
                hideSwitch.setChecked(data.getInvisible() == 1);
                seeBloggerSwitch.setChecked(data.getOnlyShowBlogger() == 1);
                showGenderText(data.getShowGender());
                // 跟后台保持一致
                AppPreferences.getInstance(NearSettingsActivity.this).putInt("sp_key_invisible", data.getInvisible());
                // The preferences now hold the server's values, which currentGender reads for the
                // next save.
                AppPreferences.getInstance(NearSettingsActivity.this).putInt("sp_key_show_gender", data.getShowGender());
                AppPreferences.getInstance(NearSettingsActivity.this).putInt("sp_key_only_show_blog", data.getOnlyShowBlogger());
                loadingHelper.dismiss();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // On failure the controls keep the user's new state, while the preferences keep
                // the last successful values.
                ToastUtils.showMessage(errMsg);
                loadingHelper.dismiss();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Guards against a save that starts before initTitleBar has created the container.
                if (disposables != null){
                    disposables.add(disposable);
                }
            }
        });
    }

    /**
     * Returns the gender from the last successful save or from the stored value, not from the
     * label.
     */
    private int currentGender() {
        return AppPreferences.getInstance(this).getInt("sp_key_show_gender");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_near_setting_hide_layout:
                saveSettings(currentGender());
                break;
            case R.id.activity_near_setting_show_blog_layout:
                saveSettings(currentGender());
                break;
            case R.id.activity_near_setting_show_layout:
                showGenderPicker();
                break;
        }

    }

    /**
     * Each action sits at the same index as its title: 0 全部 saves 3, 1 男生 saves 1, and 2 女生 saves
     * 2.
     */
    private void showGenderPicker() {

        PopupUtil.PopupAction[] actions = new PopupUtil.PopupAction[3];
        // 全部
        actions[0] = new PopupUtil.PopupAction() {
            @Override
            public void perform() {
                saveSettings(3);
            }
        };
        // 男生
        actions[1] = new PopupUtil.PopupAction() {
            @Override
            public void perform() {
                saveSettings(1);
            }
        };
        // 女生
        actions[2] = new PopupUtil.PopupAction() {
            @Override
            public void perform() {
                saveSettings(2);
            }
        };
        String[] titles = new String[]{"全部", "男生", "女生"};
        PopupUtil.showLoginListPopup(this, titles, actions);
    }

    /**
     * The new checked value is ignored because saveSettings reads isChecked itself. Both listeners
     * keep the stored gender.
     */
    private CompoundButton.OnCheckedChangeListener hideCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            saveSettings(currentGender());
        }
    };

    private CompoundButton.OnCheckedChangeListener blogCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            saveSettings(currentGender());
        }
    };

    /**
     * Changes are measured against the values read in loadSettings, not against the preferences.
     * For example, if savedInvisible is 0 and the switch is now on, changeInvisible is true.
     */
    @Override
    public void finish() {
        boolean changeInvisible = (savedInvisible==1) != hideSwitch.isChecked();
        boolean changeBlog = (savedOnlyShowBlog==1) != seeBloggerSwitch.isChecked();
        boolean changeShow = savedShowGender != parseGender(showTipView.getText().toString());
        // When nothing differs, setResult is not called, so a caller that used startForResult gets
        // the default RESULT_CANCELED.
        if (changeInvisible || changeBlog || changeShow) {
            Intent data = new Intent();
            data.putExtra(EXTRA_CHANGE_INVISIBLE, hideSwitch.isChecked() ? 1 : 0);
            data.putExtra(EXTRA_CHANGE_BLOG, seeBloggerSwitch.isChecked() ? 1 : 0);
            data.putExtra(EXTRA_CHANGE_SHOW, parseGender(showTipView.getText().toString()));
            setResult(RESULT_OK,data);
        }
        super.finish();
    }

    /**
     * Disposing cancels any save still pending, so its callbacks do not run against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null){
            disposables.dispose();
        }

    }
}
