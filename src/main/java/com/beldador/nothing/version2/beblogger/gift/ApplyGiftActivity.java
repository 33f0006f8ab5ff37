/*
 * Collects a shipping address and gift choices for a gift claim. The user type read from
 * preferences picks one of two gift sets, bag and T-shirt or phone shell, and each option has its
 * own picker. initData asks the presenter for region data and any saved address; showAddress then
 * either unlocks the form or fills it and locks it. A commit tap runs presenter validation, whose
 * success opens a confirm dialog that submits a request built again by buildRequest. Region data
 * arrives in showClasses, which fills three index-aligned lists for a three-level picker.
 */
package com.beldador.nothing.version2.beblogger.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.ApplyGiftRequestDTO;
import com.taltato.common.module.request.ReceiveAddressRequestDTO;
import com.taltato.common.module.response.GiftReceiveAddressResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplyGiftActivity extends BaseMVPActivity implements ApplyGiftContract.ApplyGiftView {


    private static final String TAG = "ApplyGiftActivity";
    /**
     * These view fields are filled by ButterKnife.bind in initLayout and are null before it runs.
     */
    @BindView(R.id.iv_t_shirt)
    ImageView mIvTShirt;
    @BindView(R.id.iv_phone_shell)
    ImageView mIvPhoneShell;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.et_user_tele)
    EditText mEtUserTele;
    @BindView(R.id.et_bag_type)
    TextView mEtBagType;
    @BindView(R.id.et_region)
    TextView mEtRegion;
    @BindView(R.id.et_street)
    EditText mEtStreet;
    @BindView(R.id.et_detail_site)
    EditText mEtDetailSite;
    @BindView(R.id.region_img)
    ImageView mRegionImg;
    @BindView(R.id.et_tele_type)
    TextView mEtTeleType;
    @BindView(R.id.tele_type_img)
    ImageView mTeleTypeImg;
    @BindView(R.id.et_color_type)
    TextView mEtColorType;
    @BindView(R.id.tele_color_img)
    ImageView mTeleColorImg;
    @BindView(R.id.bag_img)
    ImageView mBagImg;
    @BindView(R.id.et_t_shirt_color_type)
    TextView mEtTShirtColorType;
    @BindView(R.id.t_shirt_color_img)
    ImageView mTShirtColorImg;
    @BindView(R.id.et_t_shirt_size_type)
    TextView mEtTShirtSizeType;
    @BindView(R.id.t_shirt_size_img)
    ImageView mTShirtSizeImg;
    @BindView(R.id.commit_btn)
    Button mCommitBtn;
    @BindView(R.id.tele_type_layout)
    RelativeLayout mTeleTypeLayout;
    @BindView(R.id.tele_color_layout)
    RelativeLayout mTeleColorLayout;
    @BindView(R.id.bag_type_layout)
    RelativeLayout mBagTypeLayout;
    @BindView(R.id.t_shirt_color_layout)
    RelativeLayout mTShirtColorLayout;
    @BindView(R.id.t_shirt_size_layout)
    RelativeLayout mTShirtSizeLayout;
    @BindView(R.id.phone_shell_layout)
    LinearLayout mPhoneShellLayout;
    @BindView(R.id.t_shirt_layout)
    LinearLayout mTShirtLayout;
    @BindView(R.id.region_layout)
    RelativeLayout mRegionLayout;
    @BindView(R.id.street_layout)
    RelativeLayout mStreetLayout;
    @BindView(R.id.tv_title_tips)
    TextView mTvTitleTips;

    /**
     * Each picker below is built on first use and then reused; only its data and starting
     * selection are set again each time it is shown.
     */
    private OptionsPickerView regionPicker;
    /**
     * Region lists kept index-aligned: entry i of childLists and of grandChildLists belongs to
     * entry i of parentClasses. initTypeOptions creates them empty and showClasses fills them.
     */
    private List<ParrentClass> parentClasses;
    private List<List<Child>> childLists;
    private List<List<List<Child>>> grandChildLists;

    /**
     * Last confirmed picker positions, 0 until the user picks. Each is passed back as the starting
     * selection when its picker opens again.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    private List<String> phoneModels;
    private OptionsPickerView phoneModelPicker;
    private int phoneModelIndex;

    private List<String> phoneColors;
    private int phoneColorIndex;
    private OptionsPickerView phoneColorPicker;

    private List<String> bagTypes;
    private int bagTypeIndex;
    private OptionsPickerView bagTypePicker;


    private List<String> tshirtColors;
    private int tshirtColorIndex;
    private OptionsPickerView tshirtColorPicker;

    private List<String> tshirtSizes;
    private int tshirtSizeIndex;
    private OptionsPickerView tshirtSizePicker;

    /**
     * True until the first region response or error arrives. While it is true, incoming region
     * data is stored but the picker is not opened.
     */
    private boolean regionLoading = true;

    private TitleBar titleBar;
    /**
     * Built once in initData and reused for every confirmation.
     */
    private  CommonDialog tipDialog;

    @Override public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override public void initLayout() {
        // Binding must follow setContentView, since ButterKnife looks up the annotated views in
        // the layout just inflated.
        setContentView(R.layout.activity_apply_gift);
        ButterKnife.bind(this);
    }

    @Override public void initViews() {
        // Created after initLayout has set the content view; initData and initTypeOptions use it
        // for the optional view and the title.
        titleBar = new TitleBar(this, R.id.apply_gift_title_bar);
    }

    /**
     * Uses titleBar, so initViews must have run first. initTypeOptions creates the lists that
     * showClasses appends to, so they must exist before the region data arrives.
     */
    @Override public void initData(Bundle bundle) {
        ((ApplyGiftPresenter) presenter).loadClasses();
        // The address lookup sends the same preference user type that decides which gift set the
        // form shows.
        ReceiveAddressRequestDTO receiveAddressRequestDTO = new ReceiveAddressRequestDTO();
        receiveAddressRequestDTO.setType(getUserType());
        ((ApplyGiftPresenter) presenter).submitAddress(receiveAddressRequestDTO);
        titleBar.getOptionalView().setVisibility(View.VISIBLE);
        // The dialog must exist before showValidationPassed can be reached from a commit tap.
        initTipDialog();
        initTypeOptions();
    }

    /**
     * Confirm dismisses the dialog and then submits a request built from the fields as they are at
     * that moment, not as they were at validation. Cancel only closes the dialog and sends
     * nothing.
     */
    private void initTipDialog() {
        tipDialog = new CommonDialog(this);
        tipDialog.setCloseVisible(false);
        // The format joins three lines: the address cannot be changed once confirmed, contact the
        // official WeChat to change it, and the account to contact.
        tipDialog.setContentText(String.format("%s,\n%s:\n%s!",
                "收货地址一旦确认则无法修改",
                "如需修改请联系官方微信",
                "ExampleOfficial"));
        tipDialog.setConfirmButton ("确定", new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                ((ApplyGiftPresenter) presenter).submitGift(buildRequest());
            }
        });
        tipDialog.setCancelButton("取消", new CommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Creates the empty region lists, then builds one gift set's option lists from the user type:
     * bag, T-shirt colours and sizes for icon users, or phone colours and models otherwise. The
     * other set's lists stay null, and its section is not made visible here.
     */
    private void initTypeOptions() {
        parentClasses = new ArrayList<>();
        childLists = new ArrayList<>();
        grandChildLists = new ArrayList<>();
        if (isIconUser()) {
            bagTypes = new ArrayList<>();
            bagTypes.add("帆布包");
            tshirtColors = new ArrayList<>();
            tshirtColors.add("红色");
            tshirtColors.add("黑色");
            tshirtSizes = new ArrayList<>();
            tshirtSizes.add("M");
            tshirtSizes.add("L");
            tshirtSizes.add("XL");
            tshirtSizes.add("XXL");
            mTShirtLayout.setVisibility(View.VISIBLE);
            mIvTShirt.setVisibility(View.VISIBLE);
            titleBar.getTitleView().setText("恭喜您成为 EXAMPLE ICON");
        } else {
            phoneColors = new ArrayList<>();
            phoneColors.add("白色");
            phoneColors.add("黑色");
            phoneModels = new ArrayList<>();
            phoneModels.add("iPhone 6");
            phoneModels.add("iPhone 6 Plus");
            phoneModels.add("iPhone 6s");
            phoneModels.add("iPhone 6s Plus");
            phoneModels.add("iPhone 7");
            phoneModels.add("iPhone 7 Plus");
            mPhoneShellLayout.setVisibility(View.VISIBLE);
            mIvPhoneShell.setVisibility(View.VISIBLE);
            titleBar.getTitleView().setText("恭喜您成为 EXAMPLE 博主");
        }
    }

    /**
     * Icon user unless the stored type is exactly "2". An empty type or "1" gives the bag and
     * T-shirt set; "2" gives the phone-shell set.
     */
    private boolean isIconUser() {
        return StringUtils.isEmpty(getUserType()) || !getUserType().equals("2");
    }

    /**
     * Read from preferences on every call rather than cached, so buildRequest and isIconUser see
     * the value stored at that moment.
     */
    private String getUserType() {
        return AppPreferences.getInstance(this).getString("sp_user_type");
    }


    public ApplyGiftPresenter newPresenter() {
        return new ApplyGiftPresenter(this);
    }

    public void onReset() {

    }

    @Override public void showLoading() {
        loadingHelper.show();
    }

    @Override public void hideLoading() {
        loadingHelper.dismiss();
    }

    @Override public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override public void showApplySuccess() {
        ToastUtils.showMessage("您的信息已成功提交！\n 时髦周边准备上路，请耐心等待~");
        finish();
    }

    /**
     * Validation success only opens the confirm dialog; the gift is sent from the dialog's confirm
     * button.
     */
    @Override public void showValidationPassed() {
        tipDialog.show();
    }

    @Override public void showClassesError() {
        ToastUtils.showMessage("请检查网络状况");
        // Clearing the flag here means a later reload started by a region tap opens the picker as
        // soon as its data arrives.
        regionLoading = false;
    }

    @Override public void showAddress(GiftReceiveAddressResponseDTO responseDTO) {
        fillAddress(responseDTO);
    }

    /**
     * With no saved address (a null reply or no name), the form is unlocked for a first
     * application. Otherwise the saved values are shown, the inputs, picker rows and commit button
     * are disabled, and the arrows are hidden.
     */
    private void fillAddress(GiftReceiveAddressResponseDTO dto) {
        if(dto==null || dto.getName()==null){
            mEtUserName.setEnabled(true);
            mEtUserTele.setEnabled(true);
            mRegionLayout.setEnabled(true);
            mEtDetailSite.setEnabled(true);
            mTeleTypeLayout.setEnabled(true);
            mTeleColorLayout.setEnabled(true);
            // Commit is re-enabled only in this branch, when no address is saved.
            mCommitBtn.setEnabled(true);
            mBagTypeLayout.setEnabled(true);
            mTShirtColorLayout.setEnabled(true);
            mTShirtSizeLayout.setEnabled(true);
            mRegionImg.setVisibility(View.VISIBLE);
            mTeleColorImg.setVisibility(View.VISIBLE);
            mTeleTypeImg.setVisibility(View.VISIBLE);
            mBagImg.setVisibility(View.INVISIBLE);
            mTShirtColorImg.setVisibility(View.INVISIBLE);
            mTShirtSizeImg.setVisibility(View.INVISIBLE);
            mCommitBtn.setText("提交");
            mTvTitleTips.setText(getResources().getString(R.string.apply_gift_tips));
            mCommitBtn.setTextColor(getResources().getColor(R.color.white));
            mCommitBtn.setBackgroundResource(R.drawable.bg_corner_black);
        }else {
            // Both gift sets' fields are filled from the same gift type and colour values; only
            // the section made visible by initTypeOptions shows them.
            mEtUserName.setText(dto.getName());
            mEtUserTele.setText(dto.getPhone());
            // The area id is shown as the region text, the same field that buildRequest reads back
            // as the area id.
            mEtRegion.setText(dto.getAreaId());
            mEtBagType.setText(dto.getGiftType());
            mEtTShirtColorType.setText(dto.getGiftColor());
            mEtTShirtSizeType.setText(dto.getGiftSize());
            mEtDetailSite.setText(dto.getAddress());
            mEtTeleType.setText(dto.getGiftType());
            mEtColorType.setText(dto.getGiftColor());
            mEtUserName.setEnabled(false);
            mEtUserTele.setEnabled(false);
            mRegionLayout.setEnabled(false);
            mEtDetailSite.setEnabled(false);
            mTeleTypeLayout.setEnabled(false);
            mTeleColorLayout.setEnabled(false);
            mBagTypeLayout.setEnabled(false);
            mTShirtColorLayout.setEnabled(false);
            mTShirtSizeLayout.setEnabled(false);
            // With commit disabled, a user who already has a saved address cannot send a second
            // application from this screen.
            mCommitBtn.setEnabled(false);

            mBagImg.setVisibility(View.INVISIBLE);
            mRegionImg.setVisibility(View.INVISIBLE);
            mTeleColorImg.setVisibility(View.INVISIBLE);
            mTeleTypeImg.setVisibility(View.INVISIBLE);
            mTShirtColorImg.setVisibility(View.INVISIBLE);
            mTShirtSizeImg.setVisibility(View.INVISIBLE);
            mCommitBtn.setText("已申请");
            mTvTitleTips.setText(getResources().getString(R.string.apply_gift_finish_tips));
            mCommitBtn.setTextColor(getResources().getColor(R.color.C8));
            mCommitBtn.setBackgroundResource(R.drawable.bg_enable_btn);
        }
    }

    /**
     * Takes the server's top-level list and, for each entry, appends its children to childLists.
     * It then sets the entry's region list to those children and appends getRegionList's value to
     * grandChildLists, so three top-level entries add three items to each list. The lists are
     * appended to, never cleared.
     */
    @Override public void showClasses(GetClassesResponseDTO dto) {
        parentClasses = dto.getList();
        for (int i = 0; i < parentClasses.size(); i++) {
            childLists.add(parentClasses.get(i).getChilds());
            parentClasses.get(i).setRegionList(parentClasses.get(i).getChilds());
            grandChildLists.add(parentClasses.get(i).getRegionList());
        }
        // Closes the loading indicator that a region tap shows before reloading.
        loadingHelper.dismiss();
        // 首次自动加载时不弹出选择器，之后由点击触发的加载完成后直接弹出
        if (!regionLoading) {
            showRegionPicker();
        }
        regionLoading = false;
    }



    @OnClick({R.id.commit_btn, R.id.region_layout, R.id.street_layout, R.id.tele_type_layout, R.id.tele_color_layout, R.id.bag_type_layout, R.id.t_shirt_color_layout, R.id.t_shirt_size_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                ((ApplyGiftPresenter) presenter).validateGift(buildRequest());
                break;
            case R.id.region_layout:
                // With no region data yet, the tap shows loading and reloads, and showClasses then
                // opens the picker. A tap before the first reply sends a second load: the first
                // reply only clears regionLoading, and the second reply opens the picker.
                if (parentClasses != null && parentClasses.size() > 0) {
                    showRegionPicker();
                } else {
                    loadingHelper.show();
                    ((ApplyGiftPresenter) presenter).loadClasses();
                }
                break;
            case R.id.tele_type_layout:
                showPhoneModelPicker();
                break;
            case R.id.tele_color_layout:
                showPhoneColorPicker();
                break;
            case R.id.bag_type_layout:
                showBagTypePicker();
                break;
            case R.id.t_shirt_color_layout:
                showTshirtColorPicker();
                break;
            case R.id.t_shirt_size_layout:
                showTshirtSizePicker();
                break;
        }
    }

    /**
     * Reads the fields at call time, and isIconUser decides which gift fields are sent. Icon users
     * send bag type, T-shirt colour and size; others send phone model as the gift type and phone
     * colour, with no size.
     */
    private ApplyGiftRequestDTO buildRequest() {
        ApplyGiftRequestDTO requestDTO = new ApplyGiftRequestDTO();
        requestDTO.setName(mEtUserName.getText().toString());
        requestDTO.setPhone(mEtUserTele.getText().toString());
        // The region text is sent as the area id. After a pick it is the three names joined by
        // slashes; for a saved address it is the value that fillAddress showed.
        requestDTO.setAreaId(mEtRegion.getText().toString());
        // The street goes before the detail address, joined with no separator.
        requestDTO.setAddress(mEtStreet.getText().toString() + mEtDetailSite.getText().toString());
        requestDTO.setType(getUserType());
        if (isIconUser()) {
            requestDTO.setGiftType(mEtBagType.getText().toString());
            requestDTO.setGiftColor(mEtTShirtColorType.getText().toString());
            requestDTO.setGiftSize(mEtTShirtSizeType.getText().toString());
        } else {
            requestDTO.setGiftType(mEtTeleType.getText().toString());
            requestDTO.setGiftColor(mEtColorType.getText().toString());
        }
        return requestDTO;
    }

    /**
     * The select listener stores the three positions and builds the text by walking getChilds
     * level by level. Positions 0, 2, 1 give the names of top-level entry 0, its child 2 and that
     * child's child 1, shown as "A/B/C".
     */
    private void showRegionPicker() {
        if (regionPicker == null) {
            regionPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    provinceIndex = options1;
                    cityIndex = options2;
                    districtIndex = options3;

                    //返回的分别是三个级别的选中位置名称
                    if(parentClasses!=null && parentClasses.size()>0) {
                        String opt1tx = parentClasses.get(provinceIndex).getName();
                        String opt2tx = parentClasses.get(provinceIndex).getChilds().get(cityIndex).getName();
                        String opt3tx = parentClasses.get(provinceIndex).getChilds().get(cityIndex).getChilds().get(districtIndex).getName();
                        mEtRegion.setText(String.format("%s/%s/%s", opt1tx, opt2tx, opt3tx));
                    }
                }
            })
                    .setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15)).setTitleText("选择地区")
                    .isDialog(true)
                    .build();
        }
        // Data is set on every show because showClasses may have filled the lists after the picker
        // was built.
        regionPicker.setPicker(parentClasses, childLists, grandChildLists);
        // Reopens at the last picked positions, which are 0, 0, 0 the first time.
        regionPicker.setSelectOptions(provinceIndex, cityIndex, districtIndex);
        regionPicker.show();
    }

    private void showPhoneModelPicker() {
        if (phoneModelPicker == null) {
            // Single-level picker: only options1 is used. It is stored so the next show restores
            // it, and the chosen string is written to the field that buildRequest reads.
            phoneModelPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    phoneModelIndex = options1;
                    mEtTeleType.setText(phoneModels.get(phoneModelIndex));
                }
            })
                    .setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15)).setTitleText("选择手机型号")
                    .isDialog(true)
                    .build();
        }
        // The start position is set before the list on each show; phoneModels holds six models, so
        // valid positions run from 0 to 5.
        phoneModelPicker.setSelectOptions(phoneModelIndex);
        phoneModelPicker.setPicker(phoneModels);
        phoneModelPicker.show();
    }

    private void showPhoneColorPicker() {
        if (phoneColorPicker == null) {
            phoneColorPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    phoneColorIndex = options1;
                    mEtColorType.setText(phoneColors.get(phoneColorIndex));
                }
            })
                    .setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15)).setTitleText("选择手机颜色")
                    .isDialog(true)
                    .build();
        }
        phoneColorPicker.setSelectOptions(phoneColorIndex);
        phoneColorPicker.setPicker(phoneColors);
        phoneColorPicker.show();
    }

    private void showBagTypePicker() {
        if (bagTypePicker == null) {
            bagTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    bagTypeIndex = options1;
                    // The bag list has one entry, so a pick is always index 0.
                    mEtBagType.setText(bagTypes.get(bagTypeIndex));
                }
            })
                    .setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15)).setTitleText("选择帆布包")
                    .isDialog(true)
                    .build();
        }
        bagTypePicker.setSelectOptions(bagTypeIndex);
        bagTypePicker.setPicker(bagTypes);
        bagTypePicker.show();
    }

    private void showTshirtColorPicker() {
        if (tshirtColorPicker == null) {
            tshirtColorPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    tshirtColorIndex = options1;
                    // For example, index 1 writes 黑色 (black) as the T-shirt colour.
                    mEtTShirtColorType.setText(tshirtColors.get(tshirtColorIndex));
                }
            })
                    .setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15)).setTitleText("选择T恤颜色")
                    .isDialog(true)
                    .build();
        }
        tshirtColorPicker.setSelectOptions(tshirtColorIndex);
        tshirtColorPicker.setPicker(tshirtColors);
        tshirtColorPicker.show();
    }

    private void showTshirtSizePicker() {
        if (tshirtSizePicker == null) {
            tshirtSizePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    tshirtSizeIndex = options1;
                    // For example, index 2 of M, L, XL, XXL writes XL as the size.
                    mEtTShirtSizeType.setText(tshirtSizes.get(tshirtSizeIndex));
                }
            })
                    .setSubmitColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C26))
                    .setCancelColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.C15)).setTitleText("选择T恤尺码")
                    .isDialog(true)
                    .build();
        }
        tshirtSizePicker.setSelectOptions(tshirtSizeIndex);
        tshirtSizePicker.setPicker(tshirtSizes);
        tshirtSizePicker.show();
    }

    /**
     * Starts the screen with no extras; the gift set and saved address come from preferences and
     * the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ApplyGiftActivity.class);
        context.startActivity(intent);
    }

}
