/*
 * Shows a form for binding or editing a WeChat official account: its name, fan count, female/male
 * split and the three top fan regions with their percentages. initData creates the title bar and
 * asks the presenter for the area list. initListeners wires the seek bars and clicks, then fills
 * the form from the intent's SocialInfoBean. Tapping a region name opens ChooseAreaActivity, and
 * the result writes the area id into that slot's FansInfo. Commit builds a BindAccountRequestDTO
 * from the form and those FansInfo objects, and bind or unbind success returns RESULT_OK and
 * closes the screen.
 */
package com.beldador.nothing.version2.info.wechat.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.setting.ChooseAreaActivity;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.SocialInfoBean;
import com.taltato.common.module.request.BindAccountRequestDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加微信公众号
 */

public class PageAccountActivity extends BaseMVPActivity implements View.OnClickListener, PageAccountContract.PageView, TitleBar.OnRightClickListener {
    private final static String TAG = "PageAccountActivity";
    /**
     * Extra key shared by launch, which writes the SocialInfoBean, and loadAccountFromIntent,
     * which reads it back.
     */
    private final static String EXTRA_ACCOUNT_BEAN = "account_bean";

    private Button commitButton;
    private TitleBar titleBar;
    /**
     * Sent with both the bind and the unbind request; only showAccountInfo sets it.
     */
    private int socialId;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public PageAccountPresenter newPresenter() {
        return new PageAccountPresenter(this);
    }

    private AppCompatSeekBar firstAreaSeekBar, secondAreaSeekBar, thirdAreaSeekBar;
    private TextView firstAreaRatioText, secondAreaRatioText, thirdAreaRatioText;


    private EditText accountNameEdit, fansNumEdit;
    private AppCompatSeekBar fansSeekBar;
    private TextView maleRatioText, femaleRatioText;
    private TextView firstAreaNameText, secondAreaNameText, thirdAreaNameText;

    /**
     * Request codes for ChooseAreaActivity; onActivityResult uses them to decide which of the
     * three region slots gets the picked area.
     */
    private static final int REQUEST_FIRST_AREA = 123;
    private static final int REQUEST_SECOND_AREA = 234;
    private static final int REQUEST_THIRD_AREA = 345;
    /**
     * Both are set by onAreasLoaded and read by openAreaPicker: areaClasses is handed to the
     * chooser, and areas is the province list searched by name.
     */
    private GetClassesResponseDTO areaClasses;
    List<ParrentClass> areas = new ArrayList<>();


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_page_account);
    }

    @Override
    public void initViews() {
        firstAreaSeekBar = findViewById(R.id.first_area_ratio_seek_bar);
        firstAreaRatioText = findViewById(R.id.tv_first_area_ratio);
        secondAreaSeekBar = findViewById(R.id.second_area_ratio_seek_bar);
        secondAreaRatioText = findViewById(R.id.tv_second_area_ratio);
        thirdAreaSeekBar = findViewById(R.id.third_area_ratio_seek_bar);
        thirdAreaRatioText = findViewById(R.id.tv_third_area_ratio);

        accountNameEdit = findViewById(R.id.et_page_account_name);
        fansNumEdit = findViewById(R.id.et_page_account_fans_num);
        fansSeekBar = findViewById(R.id.page_account_fans_progress);
        maleRatioText = findViewById(R.id.tv_fans_male);
        femaleRatioText = findViewById(R.id.tv_fans_female);
        firstAreaNameText = findViewById(R.id.first_area_name);
        secondAreaNameText = findViewById(R.id.second_area_name);
        thirdAreaNameText = findViewById(R.id.third_area_name);
        commitButton = findViewById(R.id.activity_friend_circle_commit_btn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initListeners registers the right-click listener on this title bar, so initData must
        // have run before it.
        titleBar = new TitleBar(this, R.id.activity_page_account_title_bar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("微信公众号");

        ((PageAccountPresenter) presenter).loadClasses();
    }

    @Override
    public void initListeners() {
        fansSeekBar.setOnSeekBarChangeListener(fansSeekListener);

        firstAreaSeekBar.setOnSeekBarChangeListener(firstAreaSeekListener);
        secondAreaSeekBar.setOnSeekBarChangeListener(secondAreaSeekListener);
        thirdAreaSeekBar.setOnSeekBarChangeListener(thirdAreaSeekListener);


        firstAreaNameText.setOnClickListener(this);
        secondAreaNameText.setOnClickListener(this);
        thirdAreaNameText.setOnClickListener(this);

        titleBar.setOnRightClickListener(this);
        commitButton.setOnClickListener(this);

        // Runs last, so every view and listener that showAccountInfo touches already exists.
        loadAccountFromIntent();
    }

    private void loadAccountFromIntent() {
        Intent intent = getIntent();
        SocialInfoBean bean = intent.getParcelableExtra(EXTRA_ACCOUNT_BEAN);
        // With no bean the form stays blank and socialId keeps its default.
        if (bean == null) return;
        showAccountInfo(bean);
    }

    // 展示绑定成功的公账号信息
    @Override
    public void showAccountInfo(SocialInfoBean bean) {
        if (bean == null) return;

        boolean isBind = bean.isBind();
        // The unbind action in the title bar appears only for an account that is already bound.
        titleBar.getRightView().setVisibility(isBind ? View.VISIBLE : View.GONE);
        if (isBind) {
            titleBar.getRightView().setText("解绑");
            titleBar.getRightView().setTextColor(getResources().getColor(R.color.black));
        }

        // Kept for both saveAccount and the unbind in onRightClick. It stays 0 when no bean was
        // given.
        socialId=bean.getPlatformInfo().getId();
        accountNameEdit.setText(bean.getNickName());
        int fansNum = bean.getFansNum();
        // A fan count of 0 or less leaves the field blank instead of showing "0".
        if (fansNum > 0){
            fansNumEdit.setText(""+bean.getFansNum());
        }

        int maleLevel = bean.getFansMale();
        int femaleLevel = bean.getFansFemale();
        // A female level of 0 is treated as no stored split, and the seek bar keeps its layout
        // default; the male label shows the stored value, not 100 minus female.
        if (femaleLevel>0){
            fansSeekBar.setProgress(femaleLevel);
            femaleRatioText.setText(femaleLevel+"%");
            maleRatioText.setText(maleLevel + "%");
        }


        // Up to three region entries fill the slots in list order, and any further entries are
        // ignored; each slot's area id goes into its FansInfo so saving works without picking the
        // region again.
        List<SocialInfoBean.Fans> list = bean.getFans();
        if (list==null) return;
        if (list.size()>0) {
            firstAreaSeekBar.setProgress(list.get(0).getAmount());
            firstAreaNameText.setText(list.get(0).getArea().getName());
            firstFans.setAreaId(list.get(0).getArea().getId());
        }
        if (list.size()>1) {
            secondAreaSeekBar.setProgress(list.get(1).getAmount());
            secondAreaNameText.setText(list.get(1).getArea().getName());
            secondFans.setAreaId(list.get(1).getArea().getId());
        }
        if (list.size()>2) {
            thirdAreaSeekBar.setProgress(list.get(2).getAmount());
            thirdAreaNameText.setText(list.get(2).getArea().getName());
            thirdFans.setAreaId(list.get(2).getArea().getId());
        }

        // Runs for all three slots, including ones the list left unfilled, so each label shows and
        // sits at its current percentage even when setProgress fired no change callback.
        updateRatioLabel(firstAreaSeekBar, firstAreaSeekBar.getProgress(), firstAreaRatioText);
        updateRatioLabel(secondAreaSeekBar, secondAreaSeekBar.getProgress(), secondAreaRatioText);
        updateRatioLabel(thirdAreaSeekBar, thirdAreaSeekBar.getProgress(), thirdAreaRatioText);
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showMessage("绑定成功!");
        // The caller started this screen through launch with startActivityForResult, so RESULT_OK
        // tells it the account changed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onUnbindSuccess() {
        ToastUtils.showMessage("解绑成功!");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onAreasLoaded(GetClassesResponseDTO data) {
        // After a failed load these fields stay unset, and openAreaPicker then refuses to open the
        // chooser.
        areaClasses = data;
        areas = data.getList();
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
    public void showMessage(String message) {
        // Request failures also arrive here, so the loading dialog shown for that request is
        // closed before the toast.
        hideLoading();
        ToastUtils.showMessage(message);
    }

    /**
     * Passing a null bean opens an empty form for a new account.
     */
    public static void launch(Activity activity, SocialInfoBean bean, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PageAccountActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_BEAN, bean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * One FansInfo per region slot, kept for the activity's lifetime: area ids come from
     * showAccountInfo or onActivityResult, and amounts are filled only in saveAccount.
     */
    private BindAccountRequestDTO.FansInfo firstFans, secondFans, thirdFans;

    {
        firstFans = new BindAccountRequestDTO.FansInfo();
        secondFans = new BindAccountRequestDTO.FansInfo();
        thirdFans = new BindAccountRequestDTO.FansInfo();
    }

    /**
     * Progress is the female percentage and male is its complement, e.g. 30 shows female 30% and
     * male 70%.
     */
    private SeekBar.OnSeekBarChangeListener fansSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            femaleRatioText.setText(i + "%");
            maleRatioText.setText(100 - i + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Posting defers the work until after layout, so getMeasuredWidth is real. The label's left
     * margin is i/100 of the track width minus both thumb offsets; e.g. width 600 and thumb offset
     * 20 give 560, and i = 25 gives a margin of 140. The cast requires the label's parent to be a
     * ConstraintLayout.
     */
    private void updateRatioLabel(SeekBar seekBar, int i, TextView ratioText) {
        // 使标签跟随seekBar拖动
        ratioText.post(() -> {
            float all = seekBar.getMeasuredWidth() - seekBar.getThumbOffset() * 2;
            int left = (int) (i / 100.0F * all);
            ratioText.setText(i + "%");
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ratioText.getLayoutParams();
            params.leftMargin = left;
            ratioText.setLayoutParams(params);
        });
    }

    /**
     * Each region seek bar moves and relabels only its own percentage text.
     */
    private SeekBar.OnSeekBarChangeListener firstAreaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            updateRatioLabel(seekBar, i, firstAreaRatioText);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private SeekBar.OnSeekBarChangeListener secondAreaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            updateRatioLabel(seekBar, i, secondAreaRatioText);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    private SeekBar.OnSeekBarChangeListener thirdAreaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            updateRatioLabel(seekBar, i, thirdAreaRatioText);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onClick(View view) {
        // Each region label has its own request code, so the picked area returns to the slot that
        // was tapped.
        switch (view.getId()) {
            case R.id.activity_friend_circle_commit_btn:
                saveAccount();
                break;
            case R.id.first_area_name:
                openAreaPicker(firstAreaNameText.getText().toString(), REQUEST_FIRST_AREA);
                break;
            case R.id.second_area_name:
                openAreaPicker(secondAreaNameText.getText().toString(), REQUEST_SECOND_AREA);
                break;
            case R.id.third_area_name:
                openAreaPicker(thirdAreaNameText.getText().toString(), REQUEST_THIRD_AREA);
                break;
        }
    }

    @Override
    public void onRightClick() {
        // The unbind request carries only socialId.
        BindAccountRequestDTO requestDTO = new BindAccountRequestDTO();
        requestDTO.setSocialId(socialId);
        ((PageAccountPresenter)presenter).unbindAccount(requestDTO);
    }

    private void saveAccount() {
        BindAccountRequestDTO requestDTO = new BindAccountRequestDTO();
        // The platform name is fixed, so every save from this screen is filed under the same
        // platform.
        requestDTO.setName("微信公众平台");
        requestDTO.setSocialId(socialId);
        requestDTO.setNickName(accountNameEdit.getText().toString());
        // Sent as raw text; the presenter only checks that it is not empty.
        requestDTO.setFansNum(fansNumEdit.getText().toString());
        int female = fansSeekBar.getProgress();
        requestDTO.setFansFemale(female);
        // Male is derived rather than read, e.g. female 40 gives male 60.
        requestDTO.setFansMale(100-female);

        // All three slots are always sent, even with amount 0, because the presenter reads fans
        // entries 0 to 2 and requires each to have an area id.
        List<BindAccountRequestDTO.FansInfo> fansList = new ArrayList<>();
        firstFans.setAmount(firstAreaSeekBar.getProgress());
        fansList.add(firstFans);
        secondFans.setAmount(secondAreaSeekBar.getProgress());
        fansList.add(secondFans);
        thirdFans.setAmount(thirdAreaSeekBar.getProgress());
        fansList.add(thirdFans);

        requestDTO.setFans(fansList);
        ((PageAccountPresenter) presenter).bindAccount(requestDTO);
    }

    private void openAreaPicker(String pickedAddress, int requestCode) {
        // Blocks the picker until onAreasLoaded has supplied a non-empty area list.
        if (areaClasses == null || areas == null || areas.size() <= 0) {
            ToastUtils.showMessage("地区加载失败, 请退出重试");
            return;
        }
        // The label still shows its placeholder text "选择地区", so no area has been picked yet and
        // the chooser opens at index 0.
        if (StringUtils.isEqual(pickedAddress, "选择地区")) {
            startAreaChooser(0, areaClasses, requestCode);
            return;
        }
        // Otherwise the chooser opens at the province whose name matches the label; if no name
        // matches, nothing opens.
        for (int i = 0; i < areas.size(); i++) {
            // 遍历省份
            if (areas.get(i).getName().equals(pickedAddress)) {
                startAreaChooser(i, areaClasses, requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the slot's name and area id as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) return;
        // ChooseAreaActivity returns its pick in the "province" and "province_id" extras.
        String name = data.getExtras().getString("province");
        String id = data.getExtras().getString("province_id");
        switch (requestCode) {
            case REQUEST_FIRST_AREA:
                firstFans.setAreaId(id);
                firstAreaNameText.setText(name);
                break;
            case REQUEST_SECOND_AREA:
                secondFans.setAreaId(id);
                secondAreaNameText.setText(name);
                break;
            case REQUEST_THIRD_AREA:
                thirdFans.setAreaId(id);
                thirdAreaNameText.setText(name);
                break;
        }
    }

    /**
     * type is the start index, passed as the "pid" string. The area data reaches the chooser
     * through its static classesData field rather than the intent, so it is assigned before the
     * activity starts.
     */
    protected void startAreaChooser(int type, GetClassesResponseDTO classes, int code) {
        Intent intent = new Intent(this, ChooseAreaActivity.class);
        intent.putExtra("pid", "" + type);
        intent.putExtra("cid", "0");
        intent.putExtra("show_city", true);
        ChooseAreaActivity.classesData = classes;
        startActivityForResult(intent, code);
    }
}
