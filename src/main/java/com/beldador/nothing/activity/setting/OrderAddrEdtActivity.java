/*
 * Lets the user edit one delivery address and save it back to the server. Loading fetches the
 * province, city and district tree for the picker, and the user's address list, whose first entry
 * becomes the editable address and is cloned as a baseline. All four input views share one text
 * watcher, which re-runs the change check and enables the save button only when the form differs
 * from that baseline. Saving validates in a fixed order, posts the address, rewrites the cached
 * address list and returns the saved id in the result intent. Leaving with unsaved edits asks for
 * confirmation, and every request subscription is disposed on destroy.
 */
package com.beldador.nothing.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.SaveAddressRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindAddressResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ReflectUtil;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.version2.http.javabean.Address;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.AddressPickerDialog;
import com.beldador.nothing.widget.ConfirmDialog;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 交易地址编辑页面
 */
public class OrderAddrEdtActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "OrderAddrEdtActivity";
    /**
     * Key under which saveAddress puts the saved address id into the result intent.
     */
    public static final String EXTRA_ADDRESS = "INTENT_ADDRESS";
    /**
     * Request code used by start(); the caller's onActivityResult receives it together with the id
     * stored under EXTRA_ADDRESS.
     */
    public static final int REQUEST_CODE = 98;

    RelativeLayout addrChooseLayout;
    TextView addrText;
    public EditText nameEdit, phoneEdit, addrDescEdit;
    /**
     * currentAddress is the live model that the form and the picker write into; originalAddress is
     * a clone of the loaded address and serves as the baseline for hasChanges.
     */
    Address currentAddress, originalAddress;
    /**
     * Kept after loading so that saveAddress can write the address list back into the cache.
     */
    FindAddressResponseDTO addressResponse;
    TitleBar actionBar;
    TextWatcher textWatcher;
    //区域数据
    List<ParrentClass> parentClasses = null;
    /**
     * Built lazily on the first tap of the region row and reused afterwards, so it keeps its state
     * between openings.
     */
    AddressPickerDialog addressPicker;
    private Button saveButton;
    /**
     * Collects every request subscription so onDestroy can cancel the ones still pending.
     */
    private CompositeDisposable disposables;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_addr_edt);
        addrChooseLayout = ((RelativeLayout) findViewById(R.id.rl_addr_choose));
        addrChooseLayout.setOnClickListener(this);
        addrText = ((TextView) findViewById(R.id.tv_addr));
        nameEdit = ((EditText) findViewById(R.id.et_name));
        phoneEdit = ((EditText) findViewById(R.id.et_phone));
        addrDescEdit = ((EditText) findViewById(R.id.et_addr_desc));
        saveButton = ((Button) findViewById(R.id.save_btn));
        saveButton.setOnClickListener(this);
        //处理订阅事件并在销毁时取消
        disposables = new CompositeDisposable();

        actionBar = new TitleBar(this, R.id.action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);
    }

    /**
     * Fills the fields before the watcher is first attached, so populating them does not trigger
     * updateSaveButton. A null address leaves the fields as they are, but the watcher is still
     * attached.
     */
    public void bindAddress(Address address) {
        if (address != null) {
            ViewHelper.setTextOrEmpty(addrText, address.toString());
            ViewHelper.setEditText(nameEdit, address.name);
            ViewHelper.setEditText(phoneEdit, address.phone);
            ViewHelper.setEditText(addrDescEdit, address.address);
        }
        //检查内容是否有修改
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit, including a change to the region label, recomputes whether
                    // saving is allowed.
                    updateSaveButton();
                }
            };
        }
        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        addrDescEdit.addTextChangedListener(textWatcher);
        // The region label is watched too, so picking a region from the dialog updates the save
        // button.
        addrText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        // Only the requestAddress callbacks hide this loading view; the area request below does
        // not.
        showLoadingView();
        //获取区域信息
        HttpHelper.request(true, activity, ServerConfig.buyAreaListUrl,
                new RequestBaseDTO(),
                new HttpHelper.ResponseHandler<GetClassesResponseDTO>() {

                    @Override
                    public void onSuccess(GetClassesResponseDTO dto) {
                        super.onSuccess(dto);
                        // parentClasses stays null until this arrives, and tapping the region row
                        // shows a loading message until then.
                        parentClasses = dto.getList();
                    }
                });

        //获取地址信息
        requestAddress();
    }

    /**
     * Loads the same area list through the other HTTP layer and registers the subscription for
     * disposal.
     */
    private void requestClasses() {
        HttpUtilsBackup.request(
                HttpUtilsBackup.getApiService().findPurchaseAreaList(new BaseRequestDTO()),
                new HttpUtilsBackup.ResponseCallback<GetClassesResponseDTO>() {
                    @Override
                    public void onSuccess(GetClassesResponseDTO gcResponse) {
                        parentClasses = gcResponse.getList();
                    }

                    @Override
                    public void onFailure(String errorNo, String errorMsg) {
                        Log.i(TAG, "requestError: " + errorMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    private void requestAddress() {
        HttpUtilsBackup.request(
                HttpUtilsBackup.getApiService().findAddressList(new BaseRequestDTO()),
                new HttpUtilsBackup.ResponseCallback<FindAddressResponseDTO>() {
                    @Override
                    public void onSuccess(FindAddressResponseDTO saResponse) {
                        hideLoadingView();
                        try {
                            addressResponse = saResponse;
                            // Only the first address in the list is edited. A null or empty
                            // response leaves currentAddress null, so the fields stay blank.
                            if (saResponse != null && saResponse.getList().size() > 0) {
                                // This is the same object as the list entry, so edits to
                                // currentAddress also change addressResponse's list.
                                currentAddress = saResponse.getList().get(0);
                            }
                            bindAddress(currentAddress);
                            if (currentAddress != null) {
                                // Without a loaded address, originalAddress stays null, and
                                // hasChanges reports true as soon as the picker creates an
                                // address.
                                originalAddress = currentAddress.clone();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String errorNo, String errorMsg) {
                        hideLoadingView();
                        ToastUtils.showMessage(errorMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * 更新保存按钮状态
     */
    public void updateSaveButton() {
        // Enabled means the black background; disabled means the grey one.
        if (hasChanges()) {
            saveButton.setEnabled(true);
            saveButton.setBackgroundResource(R.drawable.bg_corner_black);
        } else {
            //禁用
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.bg_close_c4);
        }
    }

    /**
     * 是否有修改
     */
    public boolean hasChanges() {
        // With no address object there is nothing to compare, so typing alone keeps save disabled
        // until a region is picked.
        if (currentAddress == null) {
            return false;
        }
        // Copies the text fields into currentAddress on every call, so this check also syncs the
        // model; validateAndSave relies on this before it reads the fields.
        currentAddress.name = nameEdit.getText().toString();
        currentAddress.phone = phoneEdit.getText().toString();
        currentAddress.address = addrDescEdit.getText().toString();
        if (originalAddress == null) {
            return true;
        } else {
            // Compares field by field, so region ids and names set by the picker count as changes
            // too.
            return !ReflectUtil.fieldsEqual(currentAddress, originalAddress);
        }
    }


    // 保存时校验
    private void validateAndSave() {
        // Null when the server returned no address and no region has been picked yet.
        if (currentAddress == null) {
            ToastUtils.showMessage("请填写信息");
            return;
        }
        //如果没有修改则不保存
        if (!hasChanges()) {
            // Nothing is sent when the form matches the baseline.
            return;
        }
        // Checks run in order and only the first failure is shown. For example, an empty name
        // together with a bad phone shows only the name prompt. The name limit applies to
        // String.length(), so "张三" has length 2.
        if (StringUtils.isEmpty(currentAddress.name)) {
            ToastUtils.showMessage("请填写收货人姓名");
        } else if (currentAddress.name.length() > 10) {
            ToastUtils.showMessage("收货人姓名不能超过10个字符");
        } else if (StringUtils.isEmpty(currentAddress.phone)) {
            ToastUtils.showMessage("请填写手机号");
        } else if (!StringUtils.isMobile(currentAddress.phone)) {
            ToastUtils.showMessage("请填写正确手机号");
        } else if (StringUtils.isEmpty(currentAddress.districtId)) {
            // An empty districtId means the region picker was never completed.
            ToastUtils.showMessage("请选择区域");
        } else if (StringUtils.isEmpty(currentAddress.address)) {
            ToastUtils.showMessage("请填写详细收货地址");
        } else {
            saveAddress();
        }
    }

    //保存地址信息
    private void saveAddress() {
        // Both callbacks hide the loading view again.
        showLoadingView();
        SaveAddressRequestDTO saveAddressRequestDTO = new SaveAddressRequestDTO();
        saveAddressRequestDTO.setData(currentAddress);
        HttpUtilsBackup.request(
                HttpUtilsBackup.getApiService().saveAddress(saveAddressRequestDTO),
                new HttpUtilsBackup.ResponseCallback<Address>() {
                    @Override
                    public void onSuccess(Address entity) {
                        hideLoadingView();
                        //刷新地址列表缓存
                        if (addressResponse != null && (addressResponse.getList() == null || addressResponse.getList().isEmpty())) {
                            // When the loaded list was empty, the new address takes the server id
                            // and becomes the list's only entry. Otherwise the list already holds
                            // currentAddress with its edits and is cached as it is.
                            currentAddress.id = entity.id;
                            addressResponse.setList(new ArrayList<Address>());
                            addressResponse.getList().add(currentAddress);
                        }
                        // Stores the list under a per-user key built from the address-list URL.
                        CacheUtil.putObject(CacheUtil.buildUserKey(ServerConfig.buyAddressListUrl), addressResponse);
                        Intent intent = getIntent();
                        intent.putExtra(EXTRA_ADDRESS, entity.id);
                        setResult(RESULT_OK, intent);
                        // Goes straight to super.finish. The overridden finish would still see
                        // changes, because originalAddress is never updated, and would show the
                        // confirm dialog.
                        OrderAddrEdtActivity.super.finish();
                    }

                    @Override
                    public void onFailure(String errorNo, String errorMsg) {
                        hideLoadingView();
                        ToastUtils.showMessage(errorMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addr_choose:
                //显示地址选择对话框
                if (parentClasses != null) {
                    if (addressPicker == null) {
                        addressPicker = new AddressPickerDialog(this, parentClasses,
                                currentAddress, new AddressPickerDialog.OnAddressSelectedListener() {

                            @Override
                            public void onAddressSelected(ParrentClass province, Child city, Child district) {
                                // With no loaded address, the picker creates a fresh one; its text
                                // fields are filled from the form on the next hasChanges call.
                                if (currentAddress == null) {
                                    currentAddress = new Address();
                                }
                                currentAddress.provinceName = province.toString();
                                currentAddress.provinceId = province.getId();
                                currentAddress.cityName = city.toString();
                                currentAddress.cityId = city.getId();
                                currentAddress.districtName = district.toString();
                                currentAddress.districtId = district.getId();
                                // Setting the label fires the shared watcher, which refreshes the
                                // save button.
                                addrText.setText(currentAddress.toString());

                            }
                        });
                    }
                    addressPicker.show();
                } else {
                    // Shown while the area list request has not yet returned.
                    ToastUtils.showMessage("数据正努力加载中");
                }
                break;
            case R.id.save_btn:
                //保存地址
                validateAndSave();
                break;
        }
    }

    @Override
    public void finish() {
        // Unchanged forms close at once. Otherwise a dialog offers to discard the edits or save
        // them first.
        hideKeyboard();
        //判断是否有修改
        if (!hasChanges()) {
            super.finish();
        } else {
            //确认对话框
            new ConfirmDialog().show(this, "信息已修改，是否保存？", "不保存", "保存",
                    new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // Discards the edits and closes without another change check.
                            OrderAddrEdtActivity.super.finish();
                        }
                    }, new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // Closes only if validation passes and the save succeeds; on any
                            // failure the page stays open.
                            validateAndSave();
                        }
                    });
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderAddrEdtActivity.class);
        // Results come back to the caller's onActivityResult under REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Cancels any request still in flight, so no callback touches the views after destroy.
            disposables.dispose();//取消订阅事件
        }
    }
}
